/*
 * Backs an animated expandable list of work-dynamics records: each GroupItem becomes a titled
 * group row, and each WorkDynamicsRecordItemBean in its mList becomes a child row showing content,
 * KSMC and TBRY. Callers pass the role flags memberOfBGS and ksz through a constructor, set zt by
 * constructor or setZt, and must hand over the groups with setData before the list asks for
 * counts. getRealChildView uses the group position, 0 to 3, to pick which record field to show. It
 * decides from zt and the role flags whether the edit button appears, and wires that button to
 * open ModifyWorkDynamicsActivity2 for a result with request code 118.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.ModifyWorkDynamicsActivity2;
import com.norsalio.webapplication.intelligenceoffice.adapter.holder.ChildHolder;
import com.norsalio.webapplication.intelligenceoffice.adapter.holder.GroupHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.GroupItem;
import com.norsalio.webapplication.intelligenceoffice.bean.WorkDynamicsRecordItemBean;
import com.norsalio.webapplication.intelligenceoffice.view.AnimatedExpandableListView;

import java.util.List;

public class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Host used to inflate rows and to launch the edit screen, so the edit result goes back to
     * this activity.
     */
    private Activity activity;

    /**
     * Groups in display order; null until setData, so every count and lookup below needs setData
     * first.
     */
    private List<GroupItem> items;

    private LayoutInflater inflater;

    /**
     * The only role flag checked in groups 0 and 1; in groups 2 and 3 either it or ksz turns on
     * the edit button when yg holds.
     */
    private boolean memberOfBGS;
    private boolean ksz;  //是否科室长
    /**
     * Any value other than wgd, including null or empty, leaves every row read-only.
     */
    private String zt;  //状态:wgd 或 ygd

    /**
     * With both role flags left false, no child row ever shows its edit button, whatever zt holds.
     */
    public ExampleAdapter(Activity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }
    public ExampleAdapter(Activity activity,boolean memberofbgs,boolean ksz) {
        super();
        this.activity = activity;
        this.memberOfBGS = memberofbgs;
        this.ksz = ksz;
        inflater = LayoutInflater.from(activity);
    }
    public ExampleAdapter(Activity activity,boolean memberofbgs,boolean ksz,String zt) {
        super();
        this.activity = activity;
        this.memberOfBGS = memberofbgs;
        this.ksz = ksz;
        this.zt = zt;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Takes effect on rows bound afterwards; rows already on screen keep their button state until
     * the list binds them again.
     */
    public void setZt(String zt) {
        this.zt = zt;
    }

    /**
     * Stores the list reference as given; the lookups read it directly, and setData does not
     * itself notify the view, so the caller must trigger a refresh.
     */
    public void setData(List<GroupItem> items) {
        this.items = items;
    }

    @Override
    public WorkDynamicsRecordItemBean getChild(int groupPosition, int childPosition) {
        // Indexes group then child; both positions must lie within items and within that group's
        // mList.
        return items.get(groupPosition).mList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final WorkDynamicsRecordItemBean item = getChild(groupPosition, childPosition);
        final ChildHolder holder;
        // Inflates list_item only when there is no recycled row; the ChildHolder kept in the
        // view's tag spares repeated findViewById calls on reuse.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder.list_item_department = (TextView) convertView.findViewById(R.id.list_item_department);
            holder.list_item_edit = (Button) convertView.findViewById(R.id.list_item_edit);

            holder.list_item_editor = (TextView) convertView.findViewById(R.id.list_item_editor);
            holder.list_item_content = (TextView) convertView.findViewById(R.id.list_item_content);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        boolean yg = false;   //是否可编辑:只有 zt 为 wgd 时为 true
        // The empty check keeps equals off a null zt; the ygd and fallback branches both leave yg
        // false, so only wgd changes it.
        if(!TextUtils.isEmpty(zt)) {
            if(zt.equals("wgd")) {
                yg = true;
            } else if(zt.equals("ygd")) {
                yg = false;
            } else {
                yg = false;
            }
        }

        // Groups 0 and 1 fill the row only when KSMC is exactly "办公室". Rows from other departments
        // are shown blank with no edit button in those groups.
        switch (groupPosition) {
            case 0: // 领导活动
                if (!TextUtils.isEmpty(item.getKSMC()) && item.getKSMC().equals("办公室")) {
                    holder.list_item_content.setText(TextUtils.isEmpty(item.getLDHD())?"":item.getLDHD());
                    holder.list_item_department.setText(item.getKSMC());
                    holder.list_item_editor.setText(item.getTBRY());
                    // In group 0 the button shows only when yg and memberOfBGS are both true; ksz
                    // plays no part here.
                    if(yg) {
                        if (memberOfBGS) {
                            holder.list_item_edit.setVisibility(View.VISIBLE);
                        } else {
                            holder.list_item_edit.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        holder.list_item_edit.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.list_item_content.setText("");
                    holder.list_item_department.setText("");
                    holder.list_item_editor.setText("");
                    holder.list_item_edit.setVisibility(View.INVISIBLE);
                }
                break;
            // Same rules as group 0, but the row shows BWFD.
            case 1: // 本委发电
                if (!TextUtils.isEmpty(item.getKSMC()) && item.getKSMC().equals("办公室")) {
                    holder.list_item_content.setText(TextUtils.isEmpty(item.getBWFD())?"":item.getBWFD());
                    holder.list_item_department.setText(item.getKSMC());
                    holder.list_item_editor.setText(item.getTBRY());
                    if(yg) {
                        if (memberOfBGS) {
                            holder.list_item_edit.setVisibility(View.VISIBLE);
                        } else {
                            holder.list_item_edit.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        holder.list_item_edit.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.list_item_content.setText("");
                    holder.list_item_department.setText("");
                    holder.list_item_editor.setText("");
                    holder.list_item_edit.setVisibility(View.INVISIBLE);
                }
                break;
            // Groups 2 and 3 show every record regardless of KSMC; e.g. yg true, memberOfBGS false
            // and ksz true shows the button here but not in groups 0 or 1.
            case 2: // 部长电听
                holder.list_item_content.setText(TextUtils.isEmpty(item.getBZDT())?"":item.getBZDT());
                holder.list_item_department.setText(item.getKSMC());
                holder.list_item_editor.setText(item.getTBRY());
                if(yg) {
                    if(memberOfBGS||ksz) {  //办公室人员或者科室长
                        holder.list_item_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.list_item_edit.setVisibility(View.INVISIBLE);
                    }
                }else {
                    holder.list_item_edit.setVisibility(View.INVISIBLE);
                }
                break;
            case 3: // 下周计划
                holder.list_item_content.setText(TextUtils.isEmpty(item.getXZJH())?"":item.getXZJH());
                holder.list_item_department.setText(item.getKSMC());
                holder.list_item_editor.setText(item.getTBRY());
                if(yg) {
                    if(memberOfBGS||ksz) {  //办公室人员或者科室长
                        holder.list_item_edit.setVisibility(View.VISIBLE);
                    } else {
                        holder.list_item_edit.setVisibility(View.INVISIBLE);
                    }
                }else {
                    holder.list_item_edit.setVisibility(View.INVISIBLE);
                }

                break;
        }

        // A new listener is set on every bind, so a recycled row's button edits the record bound
        // now rather than the one the row first showed.
        holder.list_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ModifyWorkDynamicsActivity2.class);
                // Null fields go out as empty strings; the key is spelled deparment as it stands,
                // so a reader must use that spelling.
                intent.putExtra("deparment",TextUtils.isEmpty(item.getKSMC())?"":item.getKSMC());
                intent.putExtra("TJSJ",TextUtils.isEmpty(item.getTJSJ())?"":item.getTJSJ());
                String temp = "";
                // Picks the same field the row displays for this group, so the editor opens with
                // the shown text; groupPosition and ID are sent along with it.
                switch (groupPosition) {
                    case 0: // 领导活动
                        temp = item.getLDHD();
                        break;
                    case 1: // 本委发电
                        temp = item.getBWFD();
                        break;
                    case 2: // 部长电听
                        temp = item.getBZDT();
                        break;
                    case 3: // 下周计划
                        temp = item.getXZJH();
                        break;
                }
                intent.putExtra("content",TextUtils.isEmpty(temp)?"":temp);
                intent.putExtra("groupPosition",groupPosition);
                intent.putExtra("ID",item.getID());
                // Started on the host activity, so the reply arrives in that activity's
                // onActivityResult with request code 118, not in this adapter.
                activity.startActivityForResult(intent,118);
            }
        });

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Gives the base adapter the real child count; a null items list from a missing setData
        // call throws here.
        return items.get(groupPosition).mList.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows show only GroupItem.title and reuse views through the same tag-held holder as
     * child rows.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.textTitle);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.title.setText(item.title);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Child rows report themselves selectable, so taps on a row can reach the list's child
        // click handling as well as the edit button.
        return true;
    }
}
