/*
 * Parses the bundled asset city.xml with a SAX reader on a background thread and posts the
 * resulting list of ProvinceModel to a Handler. The list is created here and given to a
 * ProvinceInfoHandler before parsing, so that same list object is what the task returns. The
 * result arrives on the Handler as a message whose what is MSG_PARSE_RESULT_CALLBACK and whose obj
 * is the list, which can be null or only partly filled.
 */
package com.norsalio.webapplication.intelligenceoffice.provincepick.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.norsalio.webapplication.intelligenceoffice.provincepick.ProvinceModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 解析省市区编码信息异步任务。
 */
public class ProvinceInfoParserTask extends AsyncTask<Void, Void, List<ProvinceModel>>{
    private Context mContext;
    private Handler mHandler;

    /**
     * 解析结果
     */
    public static final int MSG_PARSE_RESULT_CALLBACK = 0x0100;

    public ProvinceInfoParserTask(Context context, Handler handler){
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected List<ProvinceModel> doInBackground(Void... voids) {
        // Without a context the assets cannot be opened, so the task yields null instead of an
        // empty list.
        if (null == mContext) {
            return null;
        }

        ArrayList<ProvinceModel>  provinceList = new ArrayList<>();
        try {
            /**
             * 获取解析器
             */
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            /**
             * 打开数据文件
             */
            InputStream input = mContext.getAssets().open("city.xml");
            /**
             * 得到句柄
             */
            reader.setContentHandler(new ProvinceInfoHandler(provinceList));
            /**
             * 解析输入流
             */
            reader.parse(new InputSource(input));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // Parse errors are only printed, so a failure midway still returns the list as it stood
        // when the error occurred.
        return provinceList;
    }

    @Override
    protected void onPostExecute(List<ProvinceModel> provinceModels) {
        super.onPostExecute(provinceModels);
        if (null != mHandler) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PARSE_RESULT_CALLBACK, provinceModels));
        }
    }
}
