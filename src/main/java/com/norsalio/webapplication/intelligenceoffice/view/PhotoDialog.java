/*
 * Wraps a translucent, title-less dialog that shows one image loaded from a URL at a caller-given
 * width and closes when its root view is tapped. The constructor inflates the layout, sizes it and
 * starts the image load through findView. show can therefore be called right after construction,
 * and isshowing reports the inner dialog's state.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.view.PhotoViewAttacher;

public class PhotoDialog {
    PhotoViewAttacher mAttacher;
    private Dialog dialog;
    private View rootView;
    private ImageView large_image;
    private String url;
    private Activity act;

    public PhotoDialog(Activity act, int w, String url) {
        this.act = act;
        this.url = url;
        dialog = new Dialog(act, R.style.Translucent_NoTitle);
        rootView = act.getLayoutInflater().inflate(R.layout.dialog_photodetails, null);
        // w is the content width in pixels; the height wraps to the layout's content.
        dialog.setContentView(rootView,new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });
        findView();
    }

    private void findView() {
        large_image = (ImageView)rootView.findViewById(R.id.large_image);
        // The bitmap is scaled to fit, the same default drawable shows while loading and on
        // failure, animation is skipped, and the source data is cached on disk.
        Glide.with(act).load(url).asBitmap().fitCenter()
                .error(R.drawable.morentouxiang).placeholder(R.drawable.morentouxiang)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(large_image);
        // Setting a click listener replaces the one from the constructor; both cancel the dialog,
        // so a tap on the root view closes it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    public boolean isshowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

}
