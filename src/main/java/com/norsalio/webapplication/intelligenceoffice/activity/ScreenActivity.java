/*
 * Lets the user pick status and type filters from two grids and returns the checked titles to the
 * caller when leaving. onCreate injects the views and builds both adapters over the bean lists. It
 * then fills the lists from the two string arrays, with only the "全部" entry pre-checked. Leaving
 * by the finish bar or the back key packs the checked titles into the result Intent. isScreened
 * lets a caller test a row title against one of those returned lists.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.bean.ScreenStatusBean;
import com.norsalio.webapplication.bean.ScreenTypeBean;
import com.norsalio.webapplication.intelligenceoffice.adapter.ScreenStatusAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.ScreenTypeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.officeactivity_screen)
public class ScreenActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_screen_finish)
    private RelativeLayout rl_screen_finish;

    /**
     * This field has no annotation, so it stays null until initview looks it up with findViewById.
     */
    private MyGridView mygv_screen_status;

    private MyGridView mygv_screen_type;

    private String[] statusarr ={"全部","审批完成","审批中","已撤销"};

    private String[] typearr ={"全部","收文","发文","督办","会议","议题","印章","会议室","会议接待","出差","工作餐","人员","公车","日常工作","固定资产","物品"};

    private List<ScreenStatusBean> mScreenStatusBeans = new ArrayList<>();

    private List<ScreenTypeBean> mScreenTypeBeans = new ArrayList<>();

    private ScreenStatusAdapter mScreenStatusAdapter;

    private ScreenTypeAdapter mScreenTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills rl_screen_finish. The findViewById calls in initview only work
        // once this layout is set.
        x.view().inject(this);
        initview();
        initData();
        initEvent();
    }

    private void initview() {
        rl_screen_finish.setOnClickListener(this);

        mygv_screen_status = (MyGridView) findViewById(R.id.mygv_screen_status);
        mygv_screen_type = (MyGridView) findViewById(R.id.mygv_screen_type);

        mScreenStatusAdapter = new ScreenStatusAdapter(this,mScreenStatusBeans);
        mygv_screen_status.setAdapter(mScreenStatusAdapter);

        mScreenTypeAdapter = new ScreenTypeAdapter(this,mScreenTypeBeans);
        mygv_screen_type.setAdapter(mScreenTypeAdapter);

    }

    private void initData() {

        // Each title becomes one bean, in array order. Only "全部" starts checked, so an untouched
        // screen returns a status list holding just "全部".
        for (int i = 0 ; i < statusarr.length ; i++){
            if ("全部".equals(statusarr[i])){
                ScreenStatusBean mScreenStatusBean = new ScreenStatusBean(statusarr[i],true);
                mScreenStatusBeans.add(mScreenStatusBean);
            } else{
                ScreenStatusBean mScreenStatusBean = new ScreenStatusBean(statusarr[i],false);
                mScreenStatusBeans.add(mScreenStatusBean);
            }
        }
        // Redraws the status grid, since the beans were added after setAdapter.
        mScreenStatusAdapter.notifyDataSetChanged();

        for (int i = 0;i<typearr.length;i++){
            if ("全部".equals(typearr[i])){
                ScreenTypeBean mScreenTypeBean = new ScreenTypeBean(typearr[i],true);
                mScreenTypeBeans.add(mScreenTypeBean);
            }else{
                ScreenTypeBean mScreenTypeBean = new ScreenTypeBean(typearr[i],false);
                mScreenTypeBeans.add(mScreenTypeBean);
            }
        }
        // Redraws the type grid after its sixteen beans are added.
        mScreenTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing to wire here, because the finish bar listener is already set in initview.
     */
    private void initEvent() {
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed, which finishes the activity. A result set after
        // finishing would not reach the caller.
        setScreenResult();
        super.onBackPressed();
    }

    /**
     * 离开时 (返回按钮、返回键) 把勾选的状态和类型交回调用者
     */
    private void setScreenResult() {
        // Collects the titles of the status beans whose check flag is set at the moment of
        // leaving. The list is empty if none are checked.
        ArrayList<String> status = new ArrayList<>();
        for (ScreenStatusBean bean : mScreenStatusBeans) {
            if (bean.isCheck()) {
                status.add(bean.getOptiontitle());
            }
        }
        ArrayList<String> type = new ArrayList<>();
        for (ScreenTypeBean bean : mScreenTypeBeans) {
            if (bean.isCheck()) {
                type.add(bean.getOptiontitle());
            }
        }
        // A caller reads the two lists under the keys "ScreenStatus" and "ScreenType".
        Intent intent = new Intent();
        intent.putStringArrayListExtra("ScreenStatus", status);
        intent.putStringArrayListExtra("ScreenType", type);
        setResult(RESULT_OK, intent);
    }

    /**
     * 列表筛选: 没有勾选或勾选了"全部"时都显示, 否则 title 须是勾选的一项
     */
    public static boolean isScreened(List<String> checked, String title) {
        // Example: with checked equal to ["审批中"], title "审批中" gives true and "已撤销" gives false. A
        // null list, an empty list, or any list containing "全部" lets every title through.
        return checked == null || checked.isEmpty() || checked.contains("全部") || checked.contains(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_screen_finish:
                // The result is set before finish, for the same reason as on the back key.
                setScreenResult();
                this.finish();
                break;
        }
    }
}
