/*
 * Binds approval-history entries into a timeline and fetches each person's photo from the server.
 * convert fills in the texts, the status label and the connector lines. It then shows a cached
 * photo or starts getPhotoByUserid for that row. Each request's Call is appended to the
 * caller-supplied list. The response posts a Runnable to the UI thread that stores the bitmap by
 * position and calls notifyDataSetChanged, so the row rebinds from the cache. release recycles the
 * cached bitmaps once the adapter is finished with them.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.WorkFoodDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyDetailsItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.StringUtil;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CurrencyDetailsTimeLineAdapter3 extends CommonAdapter<CurrencyDetailsItemBean> {

    private Context context;
    private List<CurrencyDetailsItemBean> list;
    /**
     * Owned by the caller and filled by getPhotoByUserid; this class only adds to it.
     */
    private List<Call> mCallList;

    /**
     * Bitmaps keyed by list position. They are written on the main thread, read during binding,
     * and recycled by release().
     */
    private SparseArray<Bitmap> sparseArray;

    public CurrencyDetailsTimeLineAdapter3(Context context, List<CurrencyDetailsItemBean> datas, List<Call> mCallList) {
        super(context, datas);
        this.context = context;
        this.list = datas;
        this.mCallList = mCallList;
        sparseArray = new SparseArray<>();
    }


    @Override
    public void convert(ViewHolder helper, CurrencyDetailsItemBean item, int position) {
        // The avatar is reset to the default when no cached bitmap exists, so a recycled row
        // never keeps another row's image while the photo is fetched.
        CircleImageView iv_receiptdetails_headicon = (CircleImageView) helper.getView(R.id.iv_receiptdetails_headicon);
        // A null item leaves the row exactly as it was.
        if (item != null) {
            helper.setText(R.id.tv_receiptdetails_name, item.getUSER_NAME());
            helper.setText(R.id.tv_receiptdetails_time, item.getSP_TIME());
            if (StringUtil.isNotBlank(item.getSP_MSG())) {
                helper.setText(R.id.tv_receiptdetails_content, item.getSP_MSG());
                helper.setVisible(R.id.tv_receiptdetails_content, true);
            } else {
                helper.setVisible(R.id.tv_receiptdetails_content, false);
            }
            // "dsp" maps to the pending label, "tg" to approved and "btg" to rejected. Any other
            // value gives an empty gray label. Calling equals on the literal keeps a null status
            // from throwing.
            if ("dsp".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "待审批");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.backlogcolor));
            } else if ("tg".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "审批通过");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_bule));
            } else if ("btg".equals(item.getSP_STATUS())) {
                helper.setText(R.id.tv_receiptdetails_status, "审批驳回");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_red));
            } else {
                helper.setText(R.id.tv_receiptdetails_status, "");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.gray_dot));
            }
            // Row 0 has no top line and the last row has no bottom line. For two entries, row 0
            // shows only its bottom line and row 1 only its top line.
            if (position == 0) {
                helper.setInvisible(R.id.view_receiptdetails_topline);
                if (list.size() >= 2) {
                    helper.setVisible(R.id.view_receiptdetails_bottomline, true);
                } else {
                    helper.setInvisible(R.id.view_receiptdetails_bottomline);
                }
            } else {
                helper.setVisible(R.id.view_receiptdetails_topline, true);
                helper.setVisible(R.id.view_receiptdetails_bottomline, true);
            }
            if (position == list.size() - 1) {
                helper.setInvisible(R.id.view_receiptdetails_bottomline);
            }
            // The cache lookup is by position alone. The entry's USER_ID is used only to build the
            // request on a miss.
            Bitmap bitmap = sparseArray.get(position);
            if (bitmap != null){
                iv_receiptdetails_headicon.setImageBitmap(bitmap);
            } else {
                iv_receiptdetails_headicon.setImageResource(R.drawable.morentouxiang);
                String userId = item.getUSER_ID();
                if (!TextUtils.isEmpty(userId)){
                    getPhotoByUserid(userId,position);
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_officereceiptdetails_list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Appends the user id to PHOTOCONTROLLER_URL and enqueues a GET on the shared OkHttp client,
     * so the method returns before any response. The captured position keys the cache entry when
     * the response arrives.
     */
    private void getPhotoByUserid(String userid,final int position) {
        String url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder().url(url).get().build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's worker thread. It shows the request_failed string resource and
                // leaves the default avatar in place.
                ToastUtil.showToast(context, context.getResources().getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream is = response.body().byteStream();
                    if (is != null) {
                        // A body that does not decode to an image yields null and is ignored, so
                        // the row keeps the default avatar.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap != null) {
                            // The cache and notifyDataSetChanged must be touched on the main thread,
                            // and the callback does not run there. The context must be an Activity
                            // for either branch to work.
                            if (context instanceof WorkFoodDetailsActivity){
                                ((WorkFoodDetailsActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sparseArray.put(position, bitmap);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sparseArray.put(position, bitmap);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The body is checked for null before closing. Closing runs on every path,
                    // including exceptions caught above.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
        // Added right after enqueue, so the caller's list holds the Call while it is still running
        // and the caller can reach it later, for example to cancel it.
        mCallList.add(call);
    }

    /**
     * Recycles every cached bitmap that is not already recycled. The entries stay in the array
     * afterwards, so release should come only after the adapter stops binding rows.
     */
    public void release(){
        // A null or empty cache does nothing.
        if (sparseArray != null && sparseArray.size() > 0){
            for (int i = 0; i < sparseArray.size(); i++) {
                Bitmap bitmap = sparseArray.valueAt(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

    }




}
