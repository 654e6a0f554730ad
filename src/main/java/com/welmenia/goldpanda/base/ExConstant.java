/*
 * Holds app-wide constants and the server base addresses, and lets a config file in the app's
 * private files directory replace the default address at startup. init runs loadGlobalData, which
 * reads that file line by line. On a matching server_uri entry it rebuilds IP, MURL and URL
 * together, so the three stay consistent.
 */
package com.welmenia.goldpanda.base;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用相关的一些常量数据
 */
public class ExConstant {

    /**
     * Passed to APPInit as the app key by MyApplication.onCreate.
     */
    public static final String APP_KEY = "live";
    // 每页列表默认请求的数据量
    public static final int PAGE_SIZE = 10;

    // 配置文件的文件名
    private static final String G_CONFIG_FILE_NAME = "teltezo_global_config_data_livepanda.tmp";
    /**
     * Key matched against the text left of the first '=' in each config line.
     */
    private static final String G_CONFIG_SERVER_NAME = "server_uri";

    // SERVER URL
    public static String IP = "http://gplive.example:10002/app-newmedia";
    /**
     * Derived from the default IP when the class loads. loadGlobalData reassigns it after changing
     * IP, so code that reads it before init sees the default.
     */
    public static String MURL = IP + "/api/";
    public static String URL = MURL + "index.php?";

    /**
     * 初始化，在applicaton中调用
     */
    public static void init(){
        // 加载全局配置文件
        loadGlobalData();
    }

    private static void loadGlobalData(){
        // Needs MyApplication.getApplication() to be non-null, which holds because onCreate sets
        // mApp before calling ExConstant.init.
        File file = new File(MyApplication.getApplication().getFilesDir(), G_CONFIG_FILE_NAME);
        if(file.exists()){
            try {
                FileInputStream inStream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(inStream);
                BufferedReader dataIO = new BufferedReader(inputreader);
                String strLine;
                while ((strLine = dataIO.readLine()) != null) {
                    // 以//开头的行是注释掉的
                    if(!strLine.startsWith("//")){
                        String[] dataArray = strLine.split("=");
                        // Only the text between the first and second '=' is checked, and it must
                        // contain ';'. So "server_uri=abc;x" yields abc, while a value with '='
                        // before its ';' is skipped.
                        if(dataArray != null && dataArray.length >= 2 && dataArray[1].contains(";")){
                            if(dataArray[0].equals(G_CONFIG_SERVER_NAME)){
                                String siteUrl = dataArray[1].substring(0, dataArray[1].indexOf(';'));
                                // With several matching lines the last one wins.
                                IP = siteUrl;
                                MURL = IP + "/api/";
                                URL = MURL + "index.php?";
                                Log.i("ExConstant", "load global config success, url=" + IP);
                            }
                        }
                    }
                }
                dataIO.close();
                inputreader.close();
                inStream.close();
            } catch (FileNotFoundException e) {
                // On a failure the addresses keep what they held, either the defaults or a value
                // already read.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
