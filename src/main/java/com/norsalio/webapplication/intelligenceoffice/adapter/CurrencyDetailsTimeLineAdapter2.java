/*
 * Binds timeline steps into the shared approval row layout and loads each person's photo over
 * HTTP. convert reads the person, sftg, time and yj values, shortens the time, formats the first
 * row as the starter line and sets the connector lines. Photos are cached in a SparseArray keyed
 * by row position. On a miss, getPhotoByUserid decodes the image on OkHttp's worker thread and
 * stores it under a lock. It then posts notifyDataSetChanged to the UI thread, and the rebind hits
 * the cache. The context must be an Activity for that post to work.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.activity.SuperviseDetailsActivity;
import com.norsalio.webapplication.intelligenceoffice.base.CommonAdapter;
import com.norsalio.webapplication.intelligenceoffice.base.ViewHolder;
import com.norsalio.webapplication.intelligenceoffice.bean.SuperviseDetailsBean2;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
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

public class CurrencyDetailsTimeLineAdapter2 extends CommonAdapter<SuperviseDetailsBean2> {

    private Context context;
    private List<SuperviseDetailsBean2> list;
    /**
     * The photo cache is keyed by row position, not by user id. It is written from the network
     * callback thread and read in convert, so every access synchronizes on the array itself.
     */
    private SparseArray<Bitmap> sparseArray;

    public CurrencyDetailsTimeLineAdapter2(Context context, List<SuperviseDetailsBean2> datas) {
        super(context, datas);
        this.context = context;
        this.list = datas;
        sparseArray = new SparseArray<>();
    }

    @Override
    public void convert(ViewHolder helper, SuperviseDetailsBean2 item, int position) {
        if (item != null) {
            // Makes visible again a recycled view that an earlier null item had collapsed.
            helper.getConvertView().setVisibility(View.VISIBLE);
            String userName = item.getPeople();
            String sftg = item.getSftg();
            String time = item.getTime();
            String yj = item.getYj();
            ImageView iv_receiptdetails_headicon = (ImageView) helper.getView(R.id.iv_receiptdetails_headicon);
            // On a cache hit the photo is shown at once. On a miss the default avatar is shown and
            // a request starts; the response triggers a full refresh.
            Bitmap bitmap;
            synchronized (sparseArray) {
                bitmap = sparseArray.get(position);
            }
            if (bitmap != null){
                iv_receiptdetails_headicon.setImageBitmap(bitmap);
            } else {
                iv_receiptdetails_headicon.setImageResource(R.drawable.morentouxiang);
                String userId = item.getUserId();
                if (!TextUtils.isEmpty(userId)){
                    getPhotoByUserid(userId,position);
                }
            }
            // Times longer than 16 characters are cut to characters 5 to 15, with dashes turned
            // into slashes, so "yyyy-MM-dd HH:mm:ss" becomes "MM/dd HH:mm". Shorter strings are
            // shown unchanged.
            if (time.length() > 16) {
                time = time.substring(5, 16).replace("-", "/");
            }
            helper.setText(R.id.tv_receiptdetails_time, time);
            // Rows after the first show the person's name, plus the yj text in its own field when
            // that text is not blank.
            if (position != 0){
                helper.setText(R.id.tv_receiptdetails_name, userName);
                if (StringUtil.isNotBlank(yj)) {
                    helper.setText(R.id.tv_receiptdetails_content, yj);
                    helper.setVisible(R.id.tv_receiptdetails_content, true);
                } else {
                    helper.setVisible(R.id.tv_receiptdetails_content, false);
                }
            } else {
                // The first row is the starter line: the name and the yj text are joined into the
                // name field with the "initiated" wording, and the content field is hidden.
                helper.setText(R.id.tv_receiptdetails_name, userName + "  发起了 " + yj);
                helper.setVisible(R.id.tv_receiptdetails_content, false);
            }
            // "Y" gives the approved label in blue and "N" the rejected label in red. Anything
            // else, null included, clears the label and sets a gray colour; this mapping has no
            // pending state.
            if ("Y".equals(sftg)) {
                helper.setText(R.id.tv_receiptdetails_status, "审批通过");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_bule));
            } else if ("N".equals(sftg)) {
                helper.setText(R.id.tv_receiptdetails_status, "审批驳回");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.dot_red));
            } else {
                helper.setText(R.id.tv_receiptdetails_status, "");
                helper.setTextColor(R.id.tv_receiptdetails_status, context.getResources().getColor(R.color.gray_dot));
            }
            // Same connector rule as the other timeline: no top line on row 0, no bottom line on
            // the last row, and a single row shows neither.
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
        } else {
            // A null item collapses the whole row so it takes no space.
            helper.getConvertView().setVisibility(View.GONE);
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
     * Builds the photo URL by appending the user id to PHOTOCONTROLLER_URL and enqueues a GET on
     * the shared OkHttp client, so convert returns at once. The captured position becomes the
     * cache key when the response arrives.
     */
    private void getPhotoByUserid(String userid,final int position) {
        String url = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's worker thread. It shows a server-error toast and leaves the
                // default avatar in place.
                ToastUtil.showToast(context, "服务器异常");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream is = response.body().byteStream();
                    if (is != null) {
                        // A body that does not decode to an image yields null and is ignored, so
                        // no refresh happens and the row keeps the default avatar.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap != null) {
                            synchronized (sparseArray) {
                                sparseArray.put(position, bitmap);
                            }
                            // notifyDataSetChanged must run on the UI thread. Both branches post
                            // it there through runOnUiThread; the second does so by casting the
                            // context to Activity.
                            if (context instanceof SuperviseDetailsActivity){
                                ((SuperviseDetailsActivity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including decode failures caught above, so the response
                    // body is always closed.
                    response.body().close();
                }
            }
        });
    }



}
