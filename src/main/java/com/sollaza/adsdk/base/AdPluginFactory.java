/*
 * Reads the asset asc_plugin_config.xml into a map from plugin type numbers to class names, then
 * creates plugin objects from that map by reflection. loadPluginInfo fills the map held by the
 * single shared instance, and initPlugin only looks types up in it. The config must therefore be
 * loaded first, or every type is rejected and null is returned. getMetaData stands apart and
 * returns the app's manifest meta-data.
 */
package com.sollaza.adsdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Android 广告插件工厂类
 * 根据配置文件动态加载广告插件
 *
 */
@SuppressLint("UseSparseArrays")
public class AdPluginFactory {
    /**
     * Created lazily on the first getInstance call and reused afterwards, so the loaded plugin map
     * lasts as long as the process.
     */
    private static AdPluginFactory instance;

    // 存储当前支持插件的名称
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private AdPluginFactory() {

    }

    /**
     * 获取当前类对象的单一实例
     *
     * @return 单一实例
     */
    public static AdPluginFactory getInstance() {
        if (instance == null) {
            instance = new AdPluginFactory();
        }
        return instance;
    }

    /**
     * 根据插件类型索引抽象类的名称
     *
     * @param pluginType 插件类型
     * @return 类名称
     */
    private String getPluginName(int pluginType) {
        if (supportedPlugins.containsKey(pluginType)) {
            return supportedPlugins.get(pluginType);
        } else {
            return null;
        }
    }

    /**
     * 是否有效的插件，即配置文件中包含的插件
     *
     * @param pluginType 插件类型
     * @return 是否支持
     */
    private boolean isSupportPlugin(int pluginType) {
        return supportedPlugins.containsKey(pluginType);
    }

    /**
     * Returns the application's manifest meta-data, or an empty Bundle when the package lookup
     * fails or no meta-data is declared, so callers never receive null.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null)
                return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包信息时返回空 Bundle
        }
        return new Bundle();
    }

    /**
     * 初始化某个插件模块的实例
     *
     * @param pluginType 插件类型
     * @return 插件的实例
     */
    public Object initPlugin(int pluginType) {

        Class<?> pluginClass;
        Object obj = null;
        try {
            if (!isSupportPlugin(pluginType)) {
                Log.e("ASCSDK_AD", "The config of the ASCSDK_AD is not support plugin type:" + pluginType);
                return null;
            }

            // The name comes from the first attribute of the matching plugin tag; a class that
            // isn't on the classpath is caught below as ClassNotFoundException and null is
            // returned.
            pluginClass = Class.forName(this.getPluginName(pluginType));

            try {
                // Tries a constructor taking an Activity first, passing the manager's context; if
                // that constructor is missing or rejects the argument, it falls back to the
                // no-argument constructor.
                obj = pluginClass.getDeclaredConstructor(Activity.class)
                        .newInstance(ASCAdManager.getInstance().getContext());
            } catch (Exception e) {
                try {
                    obj = pluginClass.getDeclaredConstructor().newInstance();
                } catch (Exception e2) {
                    // Both attempts failed: both stack traces are printed and obj stays null,
                    // which the caller receives.
                    e2.printStackTrace();
                    e.printStackTrace();
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 从插件配置文件中读取支持的插件名称
     */
    public void loadPluginInfo(Context context) {

        // A null result means the asset could not be read, and the map is left as it was.
        String content = SDKTools.getAssetConfigs(context,
                "asc_plugin_config.xml");
        if (content == null) {
            Log.e("ASCSDK_AD", "fail to load plugin_config.xml");
            return;
        }

        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            xmlParser.setInput(new StringReader(content));
            int evtType = xmlParser.getEventType();

            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        if ("plugin".equals(tag)) {
                            // Attributes are read by position, so each plugin tag must give the
                            // class name first and the type second; a non-numeric type raises
                            // NumberFormatException, which neither catch below handles.
                            String classname = xmlParser.getAttributeValue(0);
                            int pluginType = Integer
                                    .parseInt(xmlParser.getAttributeValue(1));

                            // Only types of 100 or more are registered; smaller ones are skipped,
                            // and a repeated type replaces the earlier class name.
                            if (pluginType >= 100) {
                                supportedPlugins.put(pluginType, classname);
                                Log.d("ASCSDK_AD", "Curr Supported Plugin: " + pluginType + "; name:" + classname);
                            }

                        }
                        break;
                    default:
                        break;
                }

                evtType = xmlParser.next();
            }

        } catch (XmlPullParserException e) {
            // A malformed document stops parsing, but plugins registered before the error stay in
            // the map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
