/*
 * Shows approval items with the same status, date and title binding as CurrencyApprovalAdapter,
 * but finds head images itself. Inside InitiatedApprovalActivity, every row uses one bitmap handed
 * in through setBitmap. Elsewhere, each row's creator id is looked up in a cache; on a miss,
 * getPhotoByUserid fetches the image over HTTP, records the result through runOnUiThread and
 * redraws. release recycles the cached and shared bitmaps.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.InitiatedApprovalActivity;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerCommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.CurrencyApprovalItemBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CurrencyApprovalAdapter2 extends RecyclerCommonAdapter<CurrencyApprovalItemBean> {
    private Activity activity;
    private List<CurrencyApprovalItemBean> datas;
    /**
     * Cache from CREATE_BY user id to its decoded head image; a key can map to null when a
     * download yielded no image.
     */
    private Map<String, Bitmap> map;
    /**
     * Marks adapter positions whose download has ended, with or without an image. A marked
     * position gets the default image and no new request.
     */
    private SparseBooleanArray flag;
    /**
     * The single head image used for every row when the host is InitiatedApprovalActivity.
     */
    private Bitmap bitmap;


    /**
     * Recycles every non-null cached image and the shared image but leaves the map entries in
     * place. A recycled Bitmap cannot be drawn, so rows must not be bound again after this call.
     */
    public void release() {
        if (map != null) {
            Set<Map.Entry<String, Bitmap>> entrySet = map.entrySet();
            for (Map.Entry<String, Bitmap> entry : entrySet) {
                Bitmap bitmap = entry.getValue();

                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        }
    }

    public CurrencyApprovalAdapter2(Activity context, int layoutResId, List<CurrencyApprovalItemBean> datas) {
        super(context, layoutResId, datas);
        this.activity = context;
        this.datas = datas;
        map = new HashMap<>();
        flag = new SparseBooleanArray();
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CurrencyApprovalItemBean item, int position) {
        if (holder != null) {
            if ("dsp".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "待审批");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, activity.getResources().getColor(R.color.backlogcolor));

            } else if ("dtj".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "待提交");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, activity.getResources().getColor(R.color.backlogcolor));

            } else if ("tg".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "审批通过");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, activity.getResources().getColor(R.color.dot_bule));

            } else if ("btg".equals(item.getSP_STATUS())) {
                holder.setText(R.id.tv_officecurrencyapproval_status, "审批驳回");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, activity.getResources().getColor(R.color.dot_red));

            } else {
                holder.setText(R.id.tv_officecurrencyapproval_status, "");
                holder.setTextColor(R.id.tv_officecurrencyapproval_status, activity.getResources().getColor(R.color.gray_dot));
            }
            holder.setText(R.id.tv_officecurrencyapproval_time, item.getCREATE_DATE());
            holder.setText(R.id.tv_officecurrencyapproval_title, "审批：" + item.getREALNAME() + "的" + item.getTYPENAME());


            CircleImageView iv_officecurrencyapproval_headicon = (CircleImageView) holder.getView(R.id.iv_officecurrencyapproval_headicon);
            // The host activity's type chooses the image source: the shared bitmap for
            // InitiatedApprovalActivity, the per-creator cache for any other host.
            if (activity instanceof InitiatedApprovalActivity) {
                if (bitmap == null) {
                    iv_officecurrencyapproval_headicon.setImageResource(R.drawable.morentouxiang);
                } else {
                    iv_officecurrencyapproval_headicon.setImageBitmap(bitmap);
                }
            } else {
                String pk_user = item.getCREATE_BY();
                // A missing creator id shows the default and starts no request.
                if (!TextUtils.isEmpty(pk_user)) {
                    Bitmap headBitmap = map.get(pk_user);
                    if (headBitmap == null) {
                        // A miss with the flag set means this position's download already ended
                        // without a usable image, so only the default is shown. Otherwise the
                        // default shows while a first request starts, and its callback redraws on
                        // success.
                        if (flag.get(position)) {
                            iv_officecurrencyapproval_headicon.setImageResource(R.drawable.morentouxiang);
                        } else {
                            iv_officecurrencyapproval_headicon.setImageResource(R.drawable.morentouxiang);
                            getPhotoByUserid(pk_user, position);
                        }
                    } else {
                        iv_officecurrencyapproval_headicon.setImageBitmap(headBitmap);
                    }
                } else {
                    iv_officecurrencyapproval_headicon.setImageResource(R.drawable.morentouxiang);
                }
            }

        }
    }

    private void getPhotoByUserid(final String userid, final int position) {
        Log.i("Tag", "CurrencyApprovalAdapter2 --> getPhotoByUserid: ");
        // The user id is appended straight to the photo endpoint URL, and the GET runs
        // asynchronously on OkHttpUtils' shared client, so both callbacks arrive off the UI
        // thread.
        String url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the flag is set here, so this position stops asking, while another position
                // with the same creator id can still send its own request.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(activity, "服务器异常");
                        flag.put(position, true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The position is marked as done whatever the outcome, so an empty body or a
                // failed decode shows the default on the next bind.
                Bitmap decoded = null;
                try {
                    // The finally block closes the body whether decoding succeeded or threw,
                    // releasing the HTTP connection.
                    InputStream is = response.body().byteStream();
                    if (is != null) {
                        decoded = BitmapFactory.decodeStream(is);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.body().close();
                }
                // decoded is assigned more than once, so the Runnable captures this final copy
                // instead.
                final Bitmap headBitmap = decoded;
                // The cache is changed on the UI thread. Only a successful decode asks for a
                // redraw, and notifyDataSetChanged must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flag.put(position, true);
                        // A null image is stored too; lookups still return null, and the set flag
                        // keeps that position on the default.
                        map.put(userid, headBitmap);
                        if (headBitmap != null) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only stores the image; rows already on screen keep their old picture until the caller
     * triggers a redraw such as notifyDataSetChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
