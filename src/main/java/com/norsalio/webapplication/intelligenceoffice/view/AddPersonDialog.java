/*
 * Lets the user pick a person from a department and staff tree built from cached JSON, edit that
 * person's position and phone, and hand these three values plus an sid to a listener. Each
 * constructor inflates the layout and builds the flat bean list in LoadJsonData before it calls
 * findView, because the tree adapter is created from that list. findView also starts showInfo,
 * which preselects the cached current user on a worker thread. Tapping the name toggles the tree;
 * saving validates through UILogicJudgeManager and only then calls back and dismisses.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.adapter.SimpleTreeSingleAdapter;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseDeptEntry;
import com.norsalio.webapplication.intelligenceoffice.bean.ChioseUsrEntry;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.intelligenceoffice.manager.UILogicJudgeManager;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Bean;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Node;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.TreeListViewAdapter;
import com.norsalio.webapplication.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPersonDialog implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private View rootView;
    private TextView tv_addpersondia_name;
    private EditText et_addpersondia_position;
    private EditText et_addpersondia_phonenum;
    private RelativeLayout rl_addpersondialog_list;

    private SimpleTreeSingleAdapter mAdapter;

    /**
     * Flat list of department and user beans whose id and parent id fields define the tree; filled
     * once by LoadJsonData and read by the adapter.
     */
    private List<Bean> mDatas = new ArrayList<>();

    private String jobTitle = "", name = "", linkphone = "", sid = "";
    /**
     * Values captured by getUI for the save callback; the sid copy is set only in findView, so
     * picking another person in the tree never changes it.
     */
    private String str_addpersondia_position, str_addpersondia_name, str_addpersondia_phonenum, str_addpersondia_sid;

    /**
     * Mirrors the visibility of the tree panel so a tap on the name can toggle it; it starts true.
     */
    private boolean listviewishidden = true;

    private OnPopWindowClickListener mOnPopWindowClickListener;

    /**
     * Starts with empty fields and an empty sid, so only a tree pick or the current-user
     * preselection fills them.
     */
    public AddPersonDialog(Activity activity, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.activity = activity;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        dialog = new Dialog(activity, R.style.Translucent_NoTitle);
        rootView = activity.getLayoutInflater().inflate(R.layout.dialog_addperson, null);
        int w = DensityUtil.getScreenWidth(activity);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(w * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadJsonData();
        findView();
    }

    /**
     * Prefills the fields with existing values; showInfo may still overwrite them if the cached
     * userId is found in the tree.
     */
    public AddPersonDialog(Activity activity, String jobTitle, String name, String linkphone, String sid, OnPopWindowClickListener mOnPopWindowClickListener) {
        this.activity = activity;
        this.mOnPopWindowClickListener = mOnPopWindowClickListener;
        this.jobTitle = jobTitle;
        this.name = name;
        this.linkphone = linkphone;
        this.sid = sid;
        dialog = new Dialog(activity, R.style.Translucent_NoTitle);
        rootView = activity.getLayoutInflater().inflate(R.layout.dialog_addperson, null);
        int w = DensityUtil.getScreenWidth(activity);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(w * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        LoadJsonData();
        findView();
    }

    private void findView() {
        et_addpersondia_position = (EditText) rootView.findViewById(R.id.et_addpersondia_position);
        tv_addpersondia_name = (TextView) rootView.findViewById(R.id.tv_addpersondia_name);
        et_addpersondia_phonenum = (EditText) rootView.findViewById(R.id.et_addpersondia_phonenum);
        rl_addpersondialog_list = (RelativeLayout) rootView.findViewById(R.id.rl_addpersondialog_list);
        ListView mTree = (ListView) rootView.findViewById(R.id.lv_addpersondialog_tree);
        et_addpersondia_position.setText(jobTitle);
        tv_addpersondia_name.setText(name);
        et_addpersondia_phonenum.setText(linkphone);
        str_addpersondia_sid = sid;
        TextView tv_addpersondia_save = (TextView) rootView.findViewById(R.id.tv_addpersondia_save);
        TextView tv_addpersondia_cancle = (TextView) rootView.findViewById(R.id.tv_addpersondia_cancle);
        tv_addpersondia_save.setOnClickListener(this);
        tv_addpersondia_cancle.setOnClickListener(this);
        tv_addpersondia_name.setOnClickListener(this);

        try {
            // The adapter receives the ListView and the bean list built in LoadJsonData, so mDatas
            // must be complete at this point.
            mAdapter = new SimpleTreeSingleAdapter<>(mTree, activity, mDatas, 1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);
        mAdapter.setOnTreeNodeClickListener(onTreeNodeClickListener);

        // Runs after the adapter exists because the worker thread reads its nodes.
        showInfo();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mAdapter.releaseBitmapResource();//关闭对话框关闭持有的图片资源的引用
            }
        });
    }

    /**
     * Only leaf nodes fill the fields, so clicking a department does nothing here. After a pick
     * the list is hidden and listviewishidden is set again, so the next name click opens it again.
     */
    private TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
            if (node == null)return;
            if (node.isLeaf()) {
                tv_addpersondia_name.setText(node.getName());
                et_addpersondia_position.setText(node.getBusiness());
                et_addpersondia_phonenum.setText(node.getOfficephone());
                rl_addpersondialog_list.setVisibility(View.GONE);
                listviewishidden = true;
            }
        }
    };

    /**
     * Looks for every node whose key equals the cached userId and applies it as if it were
     * clicked; the last match wins. With no match, the fields keep the constructor values. The
     * search runs on a new thread; the fields are filled on the UI thread.
     */
    private void showInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Node> allNodes = mAdapter.getAllNodes();
                if (allNodes == null || allNodes.size() == 0)return;
                String usrId = CacheManager.getInstance(activity).getJsonData("userId");
                for (int i = 0; i < allNodes.size(); i ++){
                    final Node node = allNodes.get(i);
                    String key = node.getKey();
                    if (TextUtils.isEmpty(key)){
                        continue;
                    }else {
                        if (key.equals(usrId)){
                            Log.i("Tag", "showInfo: node = \n" + node.toString());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onTreeNodeClickListener.onClick(node, node.getId());
                                }
                            });
                        }else {
                            Log.i("Tag", "showInfo: " + "\nnode.getName = " + node.getName() + "\nnode.getKey = " + node.getKey());
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addpersondia_save:
                // If validation fails the dialog stays open and the listener is not called.
                if (getUI()) {
                    mOnPopWindowClickListener.OnPopWindowClickCompleted(str_addpersondia_position, str_addpersondia_name, str_addpersondia_phonenum, str_addpersondia_sid);
                    dialog.dismiss();
                }
                break;

            case R.id.tv_addpersondia_cancle:
                dialog.dismiss();
                break;

            case R.id.tv_addpersondia_name:
                if (listviewishidden) {
                    rl_addpersondialog_list.setVisibility(View.VISIBLE);
                    listviewishidden = false;
                } else {
                    rl_addpersondialog_list.setVisibility(View.GONE);
                    listviewishidden = true;
                }
                break;
        }
    }

    public boolean isshowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public interface OnPopWindowClickListener {
        void OnPopWindowClickCompleted(String str_addpersondia_position, String str_addpersondia_name, String str_addpersondia_phonenum, String str_addpersondia_sid);
    }

    /**
     * Reads and trims the three visible fields into the str_ fields before validation, so the
     * callback always sends what was on screen at save time.
     */
    private boolean getUI() {
        str_addpersondia_position = et_addpersondia_position.getText().toString().trim();
        str_addpersondia_name = tv_addpersondia_name.getText().toString().trim();
        str_addpersondia_phonenum = et_addpersondia_phonenum.getText().toString().trim();

        return UILogicJudgeManager.checkaddperson(activity, str_addpersondia_position, str_addpersondia_name, str_addpersondia_phonenum);
    }

    /**
     * Finds the bean whose key is deptId with its last character removed, e.g. "101" looks for key
     * "10", and returns that bean's id. Every bean is scanned, departments and users alike, so the
     * last match wins and 0 means no parent was found.
     */
    private int getParentDeptId(String deptId) {
        int parentId = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            String parentDeptId = mDatas.get(i).getKey();
            if (parentDeptId.length() == deptId.length() - 1) {
                if (parentDeptId.equals(deptId.substring(0, deptId.length() - 1))) {
                    parentId = mDatas.get(i).getId();
                }
            }
        }
        return parentId;
    }

    /**
     * Sets the parent id of every bean whose key equals deptId; deptId is the receiver of equals,
     * so a null key just fails to match.
     */
    private void setDeptParentId(String deptId, int parentId) {
        for (int i = 0; i < mDatas.size(); i++) {
            String id = mDatas.get(i).getKey();
            if (deptId.equals(id)) {
                mDatas.get(i).setpId(parentId);
            }
        }
    }

    /**
     * Builds mDatas in two passes. First each department is added, followed by the users whose
     * department id matches it, each taking the next value of a running counter; a department with
     * id "1" or "root" instead gets id 1 and parent 0, and every other department starts under
     * parent 1. Then each department is moved under the bean whose key is its id minus the last
     * character, when one exists.
     */
    private void LoadJsonData() {
        String jsonDept = CacheManager.getInstance(activity).getJsonData("ChioseDepEntry");
        String jsonUsr = CacheManager.getInstance(activity).getJsonData("ChioseUsrEntry");
        // Both cached strings must parse to objects with data lists, since their sizes are read
        // straight away.
        ChioseDeptEntry mDeptEntry = new Gson().fromJson(jsonDept, ChioseDeptEntry.class);
        ChioseUsrEntry mChioseUsrEntry = new Gson().fromJson(jsonUsr, ChioseUsrEntry.class);
        int usrSize = mChioseUsrEntry.getData().size();
        int deptSize = mDeptEntry.getData().size();

        // The counter is raised before every department, so id 2 goes unused when the first
        // department is the fixed one with id 1.
        int Id = 1;
        int pId = 0;
        for (int i = 0; i < deptSize; i++) {
            ChioseDeptEntry.ChoiseDeptInfo dept = mDeptEntry.getData().get(i);
            String deptId = dept.getDepartmentId();
            Id++;
            if (deptId.equals("1") || deptId.equals("root")) {
                mDatas.add(new Bean(1, 0, dept.getDepartmentName(), "", 0, deptId, "", ""));
                // Users of this department take this id as their parent.
                pId = 1;
            } else {
                mDatas.add(new Bean(Id, 1, dept.getDepartmentName(), "", 0, deptId, "", ""));
                pId = Id;
            }
            // For departments root then 11, with user u1 in root and u2 in 11: root becomes bean 1
            // under 0, u1 bean 3 under 1, department 11 bean 4 under 1, u2 bean 5 under 4; in the
            // second pass 11 looks for key 1, finds none, and stays under 1.
            for (int j = 0; j < usrSize; j++) {
                ChioseUsrEntry.ChoiseUserInfo usr = mChioseUsrEntry.getData().get(j);
                String unitsid = usr.getDepartmentId();
                if (unitsid.equals(deptId)) {
                    Id++;
                    Bean bean = new Bean(Id, pId, usr.getUsername(), usr.getPosition(), 1, usr.getUserId(), usr.getBusiness(), usr.getOfficephone());
                    mDatas.add(bean);
                }
            }
        }
        // Runs after all beans exist, so a parent listed later than its child is still found.
        for (int i = 0; i < deptSize; i++) {
            ChioseDeptEntry.ChoiseDeptInfo dept = mDeptEntry.getData().get(i);
            String deptId = dept.getDepartmentId();
            int parentId = getParentDeptId(deptId);
            if (parentId != 0) {
                setDeptParentId(deptId, parentId);
            }
        }
    }

}
