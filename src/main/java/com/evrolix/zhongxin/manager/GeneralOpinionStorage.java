/*
 * Makes a folder tree under the public DCIM directory: a root folder with album, thumbnail and
 * adjunct folders inside it. The constructor creates all four folders at once, so later path
 * lookups need no disk access. getInstance hands out one shared instance, built on its first call.
 */
package com.evrolix.zhongxin.manager;

import android.os.Environment;

import java.io.File;

public class GeneralOpinionStorage {
    private final String rootDirName = "generalOpinion";
    private final String albumDirName = "album";
    private final String adjunctDirName = "adjunct";
    private final String thumbnailDirName = "thumbnail";
    private final String imageSuffix = ".jpg";
    private String rootPath;
    /**
     * Shared instance, set on the first getInstance call; a direct call to the public constructor
     * builds a separate object that still points at the same folders.
     */
    private static GeneralOpinionStorage instance;

    /**
     * Builds the root folder under the public DCIM directory and creates the album, thumbnail and
     * adjunct folders up front.
     */
    public GeneralOpinionStorage(){
        rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + rootDirName;
        File rootFile = ensureDirectory(null,rootPath);
        ensureDirectory(rootFile,albumDirName);
        ensureDirectory(rootFile,thumbnailDirName);
        ensureDirectory(rootFile,adjunctDirName);
    }

    public static GeneralOpinionStorage getInstance(){
        if (instance == null){
            instance = new GeneralOpinionStorage();
        }
        return instance;
    }

    /**
     * With a null parent, name is read as a full path, which is how the root folder is made.
     * mkdirs's result is not checked, so the File comes back whether or not the folder now exists.
     */
    private File ensureDirectory(File parent, String name){
        File file ;
        if (parent == null){
            file = new File(name);
        }else{
            file = new File(parent,name);
        }
        if (!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * Joined from rootPath as a string, not read from disk; the folder itself is made in the
     * constructor.
     */
    public String getAdjunctPath(){
        return rootPath + File.separator + adjunctDirName;
    }
}
