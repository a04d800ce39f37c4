/*
 * Picks a preview page for a file from its suffix, fixed at construction, and starts it with the
 * file's path and name as Intent extras. Both methods run the same switch: xls and xlsx go to
 * PreviewExcelActivity, doc, docx and pdf go to PreviewPdfActivity, and all other suffixes also go
 * to PreviewExcelActivity with a boolean "support" extra that is true only for txt. previewFile
 * opens a page for any suffix and uses the keys document_path and document_name. previewFile2
 * shows a toast for unknown suffixes instead of opening a page, and uses the keys FJ_LJ and
 * FJ_FJMCPLUS plus others=true.
 */
package com.norsalio.webapplication.intelligenceoffice.facade;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norsalio.webapplication.intelligenceoffice.activity.PreviewExcelActivity;
import com.norsalio.webapplication.intelligenceoffice.activity.PreviewPdfActivity;
import com.norsalio.webapplication.utils.ToastUtil;

/**
 * 外观模式
 * 按文件后缀选择预览页面
 */
public class PreviewFacadePattern
{
    /**
     * Compared with lowercase literals by a String switch, so a null suffix throws
     * NullPointerException and "PDF" falls to the default branch.
     */
    private String suffix;
    private Activity activity;

    /**
     * @param suffix 文件后缀
     * @param activity 用于启动预览页面和在UI线程中提示
     */

    public PreviewFacadePattern(String suffix, Activity activity)
    {
        this.suffix = suffix;
        this.activity = activity;
    }

    /**
     * 预览文件
     * @param path 附件路径
     * @param documentName 附件名称
     */
    public void previewFile(String path , String documentName)
    {
        Intent intent = new Intent();
        switch (suffix)
        {
            case "xls":
            case "xlsx":
                // Neither the Excel branch nor the PDF branch sets "support", so only the
                // catch-all routes to PreviewExcelActivity carry that flag.
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            case "doc":
            case  "docx":
            case "pdf":
                intent.setClass(activity, PreviewPdfActivity.class);
                break;

            case "pps":
            case "ppt":
            case "pptx":
            case "png":
            case "bmp":
            case "jpg":
            case "jpeg":
            case "gif":
            case "rar":
            case "vsd":
            case "mp3":
            case "wav":
            case "mp4":
            case "rmvb":
                // These formats share the Excel page's class, and support=false is the only extra
                // that tells them apart from a real xls or xlsx preview.
                intent.putExtra("support",false);
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            case "txt":
                // txt is the only suffix that sets support to true.
                intent.putExtra("support",true);
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            // An unknown suffix is treated like the list above: the page still opens, with
            // support=false.
            default:// 其他格式
                intent.putExtra("support",false);
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
        }
        // Added after the switch so that every branch sends the same three extras.
        intent.putExtra("suffix", suffix);
        intent.putExtra("document_path", path);
        intent.putExtra("document_name",documentName);
        activity.startActivity(intent);
    }

    /**
     * 文件预览
     * 不支持的格式只提示，不启动预览页面
     * @param FJ_LJ 附件路径
     * @param FJ_FJMCPLUS 附件名称
     */
    public void previewFile2(String FJ_LJ ,String FJ_FJMCPLUS, boolean others )
    {
        // Only the default branch clears this flag, so every listed suffix opens a page.
        boolean canPreview = true;
        Intent intent = new Intent();
        switch (suffix)
        {
            case "xls":
            case "xlsx":
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            case "doc":
            case "docx":
            case "pdf":
                intent.setClass(activity, PreviewPdfActivity.class);
                break;

            case "pps":
            case "ppt":
            case "pptx":
            case "png":
            case "bmp":
            case "jpg":
            case "jpeg":
            case "gif":
            case "rar":
            case "vsd":
            case "mp3":
            case "wav":
            case "mp4":
            case "rmvb":
                intent.putExtra("support",false);
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            case "txt":
                intent.putExtra("support",true);
                intent.setClass(activity, PreviewExcelActivity.class);
                break;
            default:// 其他格式
                Log.i("Tag", "onItemClick: \u4e82\u4e03\u516b\u7cdf\u7684\u683c\u5f0f");
                canPreview = false;
        }

        if(!canPreview)
        {
            // The toast is posted through runOnUiThread, so previewFile2 may also be called from a
            // background thread; on the UI thread the Runnable runs at once.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtil.showToast(activity,"格式不支持");
                }
            });
            // Returning here skips the extras and startActivity, so an unsupported suffix never
            // opens a page.
            return;
        }

        // These keys differ from previewFile's document_path and document_name, and "others" is
        // sent as true whatever the argument is.
        intent.putExtra("others",true);
        intent.putExtra("suffix", suffix);
        intent.putExtra("FJ_LJ", FJ_LJ);
        intent.putExtra("FJ_FJMCPLUS",FJ_FJMCPLUS);
        activity.startActivity(intent);
    }
}
