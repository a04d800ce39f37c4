/*
 * Builds a selectable department and staff tree from two cached JSON lists and returns the checked
 * staff to the caller. onCreate reads the exceptfupa flag. LoadJsonData then flattens departments
 * and users into Bean rows with numeric ids and parent ids, and initView hands that list to a
 * SimpleTreeAdapter. Each check change rebuilds two index-aligned lists of leaf names and keys and
 * refreshes the horizontal strip of chosen names. On confirm, onClick joins those lists, looks up
 * each user's department in the cached entries, and returns them as comma-separated extras on a
 * RESULT_OK intent.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.CommonOneAdapter;
import com.norsalio.webapplication.intelligenceoffice.adapter.SimpleTreeAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseDeptEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseUsrEntry;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.view.HorizontalListView;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Bean;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Node;
import com.norsalio.webapplication.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.x;

public class ChooseUserActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Flat tree rows in insertion order; LoadJsonData fills it before initView builds the adapter
     * from it.
     */
    private List<Bean> mDatas = new ArrayList<Bean>();
    private SimpleTreeAdapter mAdapter;
    /**
     * Names and keys of checked leaf nodes; both are filled in the same step, so index i in one
     * list always matches index i in the other.
     */
    List<String> mSelectedEmployeeList;
    List<String> mSelectedSidList;
    private Button mButton;
    private CommonOneAdapter mSelectedAdapter;
    private ProgressDialog progressDialog;
    private TextView mImgFinish;
    private ChioseDeptEntry mDeptEntry;
    private ChioseUsrEntry mChioseUsrEntry;
    protected Map<Integer, Node> mSelectedMap = new HashMap<Integer, Node>();
    /**
     * When true, LoadJsonData keeps only users whose function id passes TextUtils.stringSet; read
     * from the intent extra of the same name, default false.
     */
    private boolean exceptfupa = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setContentView(R.layout.activity_choice_user);
        exceptfupa = getIntent().getBooleanExtra("exceptfupa",false);
        // Order matters: the rows must exist before initView builds the adapter, and
        // registerListener needs mButton and mImgFinish, which initView assigns.
        initDatas();
        initView();
        registerListener();
    }
    private void registerListener() {
        mImgFinish.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    private List<String> getCheckDataList() {
        // Collects the key of every node the adapter reports as checked, departments included, in
        // the map's iteration order.
        List<String> checkList = new ArrayList<>();
        Map<Integer, Node> checkMap = mAdapter.getCheckData();
        Set<Integer> keySet = checkMap.keySet();
        for (Iterator it = keySet.iterator(); it.hasNext();) {
            Node values = checkMap.get(it.next());
            String nameskey = values.getKey();
            checkList.add(nameskey);
        }
        return checkList;
    }

    /**
     * Description:根据部门id查询双亲节点
     **/
    int getParentDeptId(String deptId) {
        // A parent is the row whose key is this id minus its last character, e.g. id "101" has
        // parent key "10". The scan covers every row and keeps the last match; 0 means none was
        // found, and the caller then leaves the row's parent unchanged.
        int parentId = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                String parentDeptId = mDatas.get(i).getKey();
                if (parentDeptId.length() == deptId.length() - 1 && parentDeptId.equals(deptId.substring(0, deptId.length() - 1))) {
                    parentId = mDatas.get(i).getId();
                }
            }
        return parentId;
    }

    /**
     * Description:根据部门id设置双亲节点
     **/
    void setDeptParentId(String deptId,int parentId) {
        // Updates every row whose key equals deptId, not just the first one.
        for (int i = 0; i < mDatas.size(); i++) {
            String id = mDatas.get(i).getKey();
            if(deptId.equals(id)){
                mDatas.get(i).setpId(parentId);
            }
        }
    }

    void LoadJsonData(){
        String jsonDept = CacheManager.getInstance(mContext).getJsonData("ChioseDepEntry");
        String jsonUsr = CacheManager.getInstance(mContext).getJsonData("ChioseUsrEntry");
        // Both parsed entries and their getData() lists are dereferenced below without null
        // checks, so both cache entries must hold JSON that parses into these types.
        mDeptEntry = new Gson().fromJson(jsonDept,ChioseDeptEntry.class);
        mChioseUsrEntry = new Gson().fromJson(jsonUsr,ChioseUsrEntry.class);
        int usrSize = mChioseUsrEntry.getData().size();
        int deptSize = mDeptEntry.getData().size();
        int i,j;
        // seq is the running row id: it rises once per department and once per added user, so ids
        // follow insertion order. Trace with departments [root, "10"], root holding user A and
        // "10" holding user B: root gets id 1 (seq 2 goes unused), A gets 3 under 1, "10" gets 4
        // under 1, and B gets 5 under 4.
        int seq=1;
        int usrSeq=0;
        for(i = 0; i < deptSize; i ++) {
            ChioseDeptEntry.ChoiseDeptInfo dept = mDeptEntry.getData().get(i);
            String deptId = dept.getDepartmentId();
            seq++;
            // A department with id "1" or "root" becomes the tree root, with id 1 and parent 0;
            // every other department starts as a child of the root, and the second pass may move
            // it. Departments carry 0 and users 1 in the fifth constructor argument.
            if (deptId.equals("1") || deptId.equals("root")) {
                mDatas.add(new Bean(1, 0, dept.getDepartmentName(), "", 0, deptId,"",""));
            } else {
                mDatas.add(new Bean(seq,1,dept.getDepartmentName(), "", 0,deptId,"",""));
            }
            // Users hang under their department's row id, so the root's users point at 1 rather
            // than at the current seq.
            int deptSeq = (deptId.equals("1") || deptId.equals("root")) ? 1 : seq;
            for(j = 0; j< usrSize; j ++) {
                ChioseUsrEntry.ChoiseUserInfo usr = mChioseUsrEntry.getData().get(j);
                String unitsid = usr.getDepartmentId();
                // Without exceptfupa every user of the department is added; with it, only those
                // whose function id passes TextUtils.stringSet.
                if ((unitsid.equals(deptId)&&!exceptfupa) || (unitsid.equals(deptId)&&exceptfupa&& TextUtils.stringSet(usr.getFunctionid()))){
                    usrSeq++;
                    seq++;
                    mDatas.add(new Bean(seq,deptSeq, usr.getUsername(), usr.getPosition(), 1, usr.getUserId(),usr.getBusiness(),usr.getOfficephone()));
                }
            }
        }
        // This second pass runs after all rows exist, because a parent department may come later
        // in the list than its child. Departments with no matching parent key keep the parent set
        // in the first pass.
        for(i = 0; i < deptSize; i ++){
            ChioseDeptEntry.ChoiseDeptInfo dept = mDeptEntry.getData().get(i);
            String deptId = dept.getDepartmentId();
            int parentId = getParentDeptId(deptId);
            if (parentId != 0){
                setDeptParentId(deptId,parentId );
            }
        }
    }
    private void initDatas() {
        LoadJsonData();
    }

    private void initView() {
        ListView mTree = (ListView) findViewById(R.id.lv_tree);
        HorizontalListView mSelectedEmployeeListView = (HorizontalListView) findViewById(R.id.lv_selected_user);
        mButton = (Button) findViewById(R.id.btn_confirm);
        mImgFinish = (TextView)findViewById(R.id.img_finish);
        try {
            // The tree adapter is built over mDatas; any exception while building it or the
            // selected-name strip is printed, and setup continues.
            mAdapter = new SimpleTreeAdapter<Bean>(mTree, this, mDatas, 1);

            mSelectedEmployeeList = new ArrayList<>();
            mSelectedSidList = new ArrayList<>();
            mSelectedAdapter = new CommonOneAdapter(this,mSelectedEmployeeList);
            mSelectedEmployeeListView.setAdapter(mSelectedAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);

        mAdapter.setOnItemChangeListener(new SimpleTreeAdapter.OnItemChangeListener() {

            @Override
            public void onCheckChange() {
                // Rebuilds the selection from scratch on every change. The button shows the size
                // of the whole checked map, which can include department nodes, while the name
                // strip lists only leaf nodes.
                Map<Integer, Node> tempMap = mAdapter.getCheckData();
                int mapSize = tempMap.size();
                int lastmapSize = mSelectedMap.size();

                mButton.setText("确定(" + mapSize + ")");
                int type = mAdapter.getChangeType();
                mSelectedEmployeeList.clear();
                mSelectedSidList.clear();
                // Both branches gather the same leaf names and keys and collapse every checked
                // node; the type 0 branch also prints each entry.
                if(type == 0) {
                    for (Map.Entry<Integer, Node> entry : tempMap.entrySet()) {
                        System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
                        Node node = entry.getValue();
                        node.setExpand(false);
                        if(node.isLeaf() == true) {
                            String name = node.getName();
                            String key = node.getKey();
                            mSelectedEmployeeList.add(name);
                            mSelectedSidList.add(key);
                        }
                    }
                }
                else{
                    for (Map.Entry<Integer, Node> entry : tempMap.entrySet()) {
                        Node node = entry.getValue();
                        node.setExpand(false);
                        if(node.isLeaf() == true) {
                            String name = node.getName();
                            String key = node.getKey();
                            mSelectedEmployeeList.add(name);
                            mSelectedSidList.add(key);
                        }
                    }
                }

                mSelectedAdapter.setInfos(mSelectedEmployeeList);
                mSelectedAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Joins the aligned lists with commas and no trailing comma, e.g. names ["A","B"] ->
        // "A,B". Department entries are filled only for ids found in the cached user list; others
        // stay empty between their commas.
        if (v == mButton) {
            // When nothing is selected the intent carries no extras but is still returned with
            // RESULT_OK.
            Intent it = new Intent();
            // 获取人员列表和人员id列表
            int size = mSelectedEmployeeList.size();
            if(size > 0 ) {
                String selectedEmployeeList = "";
                String selectedSidList = "";
                String selectedDeptNameList="";
                String selectedDeptSidList="";
                for(int i=0; i<size; i++) {
                    // For each selected user key, the first cached user with that id supplies the
                    // department id, and the first cached department with that id supplies the
                    // name.
                    List<ChioseUsrEntry.ChoiseUserInfo>choiseUserInfos = mChioseUsrEntry.getData();
                    List<ChioseDeptEntry.ChoiseDeptInfo>choiseDeptInfos = mDeptEntry.getData();
                    String usrSid = mSelectedSidList.get(i);
                    for(int j = 0;j<choiseUserInfos.size();j++){
                        ChioseUsrEntry.ChoiseUserInfo usr = choiseUserInfos.get(j);
                        if (usr.getUserId().equals(usrSid)) {
                            String deptSid = usr.getDepartmentId();
                            selectedDeptSidList = selectedDeptSidList + deptSid;
                            for(int k = 0; k < choiseDeptInfos.size(); k++ ) {
                                ChioseDeptEntry.ChoiseDeptInfo dept = choiseDeptInfos.get(k);
                                if (dept.getDepartmentId().equals(deptSid)) {
                                    String deptName = dept.getDepartmentName();
                                    selectedDeptNameList = selectedDeptNameList + deptName;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // 与人员列表逐项对齐: 没有对应人员的一项 (如空部门) 也占一个位置
                    if (i != size - 1) {
                        selectedDeptSidList = selectedDeptSidList + ",";
                        selectedDeptNameList = selectedDeptNameList + ",";
                    }

                    selectedEmployeeList = selectedEmployeeList + mSelectedEmployeeList.get(i);
                    selectedSidList = selectedSidList + mSelectedSidList.get(i);
                    if (i != size - 1) {
                        selectedEmployeeList = selectedEmployeeList + ",";
                        selectedSidList = selectedSidList + ",";
                    }
                }
                it.putExtra("UserNameList", selectedEmployeeList);
                it.putExtra("UserSidList", selectedSidList);
                it.putExtra("DeptNameList", selectedDeptNameList);
                it.putExtra("DeptSidList", selectedDeptSidList);
            }
            setResult(RESULT_OK, it);
            if(mAdapter != null) {
                // The tree adapter's bitmaps are released on both exits before finishing.
                mAdapter.releaseBitmapResource();
            }
            finish();
        }
        else if(v == mImgFinish) {
            if(mAdapter != null) {
                mAdapter.releaseBitmapResource();
            }
            // Closing this way sets no result, so the caller receives the default RESULT_CANCELED.
            finish();
        }
    }
}
