/*
 * Shows one issue entry passed in the Details extra, together with its attachments. initview looks
 * up the attachment list and attaches an adapter over mCurrencyFileItemDatas. initData fills that
 * list, sets the text fields and loads the avatar, and iniEvent wires the clicks. The three calls
 * must run in that order: initData notifies the adapter and iniEvent uses the list that initview
 * creates. Tapping an attachment previews it by file suffix through PreviewFacadePattern. A static
 * field exposes the live instance.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.ShowFileAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyFilesBean;
import com.norsalio.webapplication.intelligenceoffice.bean.IssuesApplyDetailsBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.facade.PreviewFacadePattern;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:议题的详情界面
 */
@ContentView(R.layout.officeactivity_issuesdetails)
public class IssuesDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the latest created instance, set in onCreate before injection; cleared in onDestroy
     * while it still refers to that instance.
     */
    public static IssuesDetailsActivity issuesDetailsActivity;
    @ViewInject(R.id.rl_issuesdetails_finish)
    private RelativeLayout rl_issuesdetails_finish;

    @ViewInject(R.id.tv_sealapplydetails_reporter)
    private TextView tv_sealapplydetails_reporter;

    @ViewInject(R.id.tv_issuesdetails_username)
    private TextView tv_issuesdetails_username;

    @ViewInject(R.id.tv_issuesdetails_name)
    private TextView tv_issuesdetails_name;

    @ViewInject(R.id.tv_issuesdetails_person)
    private TextView tv_issuesdetails_person;

    @ViewInject(R.id.tv_issuesdetails_time)
    private TextView tv_issuesdetails_time;

    @ViewInject(R.id.tv_issuesdetails_agree)
    private TextView tv_issuesdetails_agree;

    @ViewInject(R.id.rl_issuesdetails_next)
    private RelativeLayout rl_issuesdetails_next;

    private ShowFileAdapter mshowfileadapter;
    /**
     * Not injected. initview assigns it with findViewById, so it is null before initview runs.
     */
    private MyListView mylv_issuesdetails_fulist;

    @ViewInject(R.id.iv_issuesdetails_headicon)
    private ImageView iv_issuesdetails_headicon;
    @ViewInject(R.id.ll_issuesdetails_buttongroup)
    private LinearLayout ll_issuesdetails_buttongroup;

    private MyListView mylv_issuesdetails_list;

    /**
     * Backs mshowfileadapter. It is filled once in initData from the entry's attachments, and
     * click positions index into it.
     */
    private List<CurrencyFilesBean.CurrencyFileItemData> mCurrencyFileItemDatas = new ArrayList<>();
    private IssuesApplyDetailsBean.IssuesApplyDetailsList mIssuesApplyDetailsList;
    private List<CurrencyDetailsItemBean> mCurrencyDetailsItemBeans = new ArrayList<>();
    /**
     * Taken from the isShowGroup extra. It decides whether the button group is shown.
     */
    private boolean isShowGroup = false;

    private String mJOBID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before injection, so it points here even while the views are
        // being bound.
        issuesDetailsActivity = this;
        x.view().inject(this);
        initview();
        initData();
        iniEvent();
    }

    private void initData() {
        // The Details extra must be present, because the entry is dereferenced below without a
        // null check.
        mIssuesApplyDetailsList = (IssuesApplyDetailsBean.IssuesApplyDetailsList) getIntent().getSerializableExtra("Details");
        mJOBID = getIntent().getStringExtra("JOBID");
        isShowGroup = getIntent().getBooleanExtra("isShowGroup", false);
        if(isShowGroup){
            ll_issuesdetails_buttongroup.setVisibility(View.VISIBLE);
        } else {
            ll_issuesdetails_buttongroup.setVisibility(View.GONE);
        }
        // getFjs must return a non-null list, or addAll throws NullPointerException.
        mCurrencyFileItemDatas.addAll(mIssuesApplyDetailsList.getFjs());

        // The title falls back to HY_CONTENT when HY_YTMC is blank.
        if (StringUtil.isNotBlank(mIssuesApplyDetailsList.getHY_YTMC())) {
            tv_issuesdetails_name.setText(""+mIssuesApplyDetailsList.getHY_YTMC());
        }else {
            tv_issuesdetails_name.setText(""+mIssuesApplyDetailsList.getHY_CONTENT());
        }

        // Concatenating with an empty string turns a null field into the text "null"; for example,
        // a missing HY_NONVOTING shows null.
        tv_issuesdetails_person.setText(""+mIssuesApplyDetailsList.getHY_NONVOTING());
        tv_issuesdetails_time.setText(""+mIssuesApplyDetailsList.getHY_DATE());
        tv_sealapplydetails_reporter.setText(""+mIssuesApplyDetailsList.getHY_REPORTER());
        tv_issuesdetails_username.setText(""+mIssuesApplyDetailsList.getHY_REPORTER());
        try {
            // Glide refuses to start a load for a destroyed activity. The surrounding catch
            // swallows any failure, so a bad avatar load never stops the screen from opening.
            if (!isDestroyed()){
                // The avatar URL is PHOTOCONTROLLER_URL followed by the creator value, cropped to
                // a circle, with the default head image used while loading and on error. The
                // original source data is cached on disk.
                Glide.with(this)
                        .load(AppConfig.PHOTOCONTROLLER_URL+mIssuesApplyDetailsList.getCREATEUSER())
                        .asBitmap()
                        .fitCenter()
                        .error(R.drawable.morentouxiang)
                        .placeholder(R.drawable.morentouxiang)
                        .transform(new CropCircleTransformation(this))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_issuesdetails_headicon);
            }
        }catch (Exception e){
        }
        // Notifies the adapter, which initview attached to the then-empty list, that the
        // attachments have been added.
        mshowfileadapter.notifyDataSetChanged();
    }

    private void iniEvent() {
        rl_issuesdetails_finish.setOnClickListener(this);
        rl_issuesdetails_next.setOnClickListener(this);
        tv_issuesdetails_agree.setOnClickListener(this);

        // The position indexes mCurrencyFileItemDatas, the same list the adapter displays.
        mylv_issuesdetails_fulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 与公文、申请的附件同一路径：按后缀预览，不能预览的下载后打开
                CurrencyFilesBean.CurrencyFileItemData bean = mCurrencyFileItemDatas.get(position);
                String path = bean.getURL();
                String suffix = StringUtil.fileSuffix(path);
                // A URL with no suffix cannot be routed to a previewer, so only a toast is shown;
                // otherwise the file's display name FJ_FJMC is passed along with the path.
                if (TextUtils.isEmpty(suffix)) {
                    ToastUtil.showToast(IssuesDetailsActivity.this, "获取文件后缀名失败");
                } else {
                    new PreviewFacadePattern(suffix, IssuesDetailsActivity.this).previewFile(path, bean.getFJ_FJMC());
                }
            }
        });
    }

    private void initview() {
        // The attachment list is looked up here, because iniEvent and initData both depend on this
        // field and the adapter.
        mylv_issuesdetails_fulist = (MyListView) findViewById(R.id.mylv_issuesdetails_fulist);
        mylv_issuesdetails_fulist.setFocusable(false);
        mshowfileadapter = new ShowFileAdapter(this,mCurrencyFileItemDatas);
        mylv_issuesdetails_fulist.setAdapter(mshowfileadapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_issuesdetails_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only while it still points at this instance.
        if (issuesDetailsActivity == this) {
            issuesDetailsActivity = null;
        }
        super.onDestroy();
    }
}
