/*
 * Reads a named asset file into one string, joining its lines with no separators between them,
 * which keeps JSON content intact.
 */
package com.aldeto.artmall.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException, the text read so far is still returned, or an empty string if the
            // file could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
