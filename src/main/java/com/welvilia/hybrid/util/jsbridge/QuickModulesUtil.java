/*
 * Looks up values in the modules.properties asset, which is loaded once into a shared static
 * Properties on the first call.
 */
package com.welvilia.hybrid.util.jsbridge;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class QuickModulesUtil {
    static Properties props=null;
    public static String getProperties(Context context,String proName){

        if (props==null){
            try {
                // The table is assigned before loading, so a failed open or load leaves an empty
                // table that is never reloaded.
                props=new Properties();
                try (InputStream in=context.getAssets().open("modules.properties")) {
                    props.load(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String value="";
        if (props!=null){
            value = props.getProperty(proName);
        }
        // A missing key yields an empty string rather than null.
        return value!=null?value:"";
    }
}
