/*
 * Builds the app's storage layout at startup and resolves file paths inside it.
 * initDirectoryStructure first records the internal data directory, then creates the images, pdfs
 * and json directories and caches their paths in static TApplication fields. A directory that had
 * to be created is seeded from the asset folder of the same name. Files are spread into one-level
 * subdirectories named by the first character of the file name, both when assets are copied and
 * when the public getters build a path. The getters return the cached fields, or a default
 * location while a field is still null.
 */
package com.fennovik.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fennovik.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirectoryStructureManager {

    public static void initDirectoryStructure(Context context) {

        // Runs first so that the json default in getJsonDirPath finds TApplication.rootDirPath
        // already set.
        String rootPath = initRootPath(context);

        makeImageDir(context, rootPath);

        makePdfDir(context, rootPath);

        makeJsonDir(context, rootPath);
    }

    private static String initRootPath(Context context) {
        PackageManager m = context.getPackageManager();
        String rootPath = null;
        try {
            PackageInfo p = m.getPackageInfo(context.getPackageName(), 0);
            // dataDir is the app's private internal directory; if the package lookup throws,
            // rootPath stays null and null is both stored and returned.
            rootPath = p.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TApplication.rootDirPath = rootPath;
        return rootPath;
    }

    private static void makeImageDir(Context context, String rootPath) {

        // The path goes into TApplication before copyNecessaryFile runs, because
        // FileType.IMAGE.getPath reads that field to build each copy target.
        String imageDirPath = TApplication.imageDirPath = getImageDirPath();

        File imageDir = new File(imageDirPath);

        // Assets are seeded only when nothing, or a plain file, sits at the path, so files later
        // deleted from an existing directory are not restored here.
        if (!imageDir.exists() || !imageDir.isDirectory()) {
            imageDir.mkdir();
            copyNecessaryFile(context, FileType.IMAGE);
        }

        try {
            // A .nomedia file tells the Android media scanner to skip this directory; it is
            // created whenever missing, even if the directory already existed.
            File nomedia = new File(imageDirPath + "/.nomedia");
            if (! nomedia.exists()){
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static void makePdfDir(Context context, String rootPath) {
        String pdfDirPath = TApplication.pdfDirPath = getPdfDirPath();

        File pdfDir = new File(pdfDirPath);                                         // pdf 디렉토리

        if (!pdfDir.exists() || !pdfDir.isDirectory()) {
            // Same order as for images: the pdf path is already in TApplication when
            // FileType.PDF.getPath is read.
            pdfDir.mkdir();
            copyNecessaryFile(context, FileType.PDF);
        }

    }

    private static void makeJsonDir(Context context, String rootPath) {
        String jsonDirPath = TApplication.jsonDirPath = getJsonDirPath();

        File jsonDir = new File(jsonDirPath);                                         // json 디렉토리

        if (!jsonDir.exists() || !jsonDir.isDirectory()) {
            jsonDir.mkdir();
            copyNecessaryFile(context, FileType.JSON);
        }

    }

    /**
     * Copies each name listed under the asset folder fileType.getDir() to
     * fileType.getPath()/<first char>/<name>, skipping targets that already exist; asset
     * images/A123, for example, goes to <imageDir>/A/A123. Any IOException ends the loop, and the
     * remaining names are not copied.
     */
    private static void copyNecessaryFile(Context context, FileType fileType) {

        try {
            // assets 폴더의 접근은 context 가 필요하다.
            String[] fn_list = context.getAssets().list(fileType.getDir());

            if (fn_list.length > 0) {
                for (String fn : fn_list) {
                    if (!fn.isEmpty()) {
                        // The isEmpty check keeps charAt(0) in getFilePathFromDataByName from
                        // throwing on an empty name.
                        File f = new File(getFilePathFromDataByName(fn, fileType));
                        if (!f.exists()) {
                            // Creates the first-character subdirectory, and any missing parents,
                            // before FileOutputStream opens the file.
                            f.getParentFile().mkdirs();
                            InputStream assetInput = context.getAssets().open(getFilePathFromAssetByName(fn, fileType));
                            OutputStream fileOutput = new FileOutputStream(f);
                            try {
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the asset.
                                byte[] buffer = new byte[1024];
                                int length;
                                while ((length = assetInput.read(buffer)) > 0) {
                                    fileOutput.write(buffer, 0, length);
                                }
                                fileOutput.flush();
                            } catch (IOException e) {
                                // A part-written file would count as copied on the next start.
                                f.delete();
                                // After finally closes both streams, the rethrown error reaches
                                // the outer catch, which prints it and abandons the rest of the
                                // list.
                                throw e;
                            } finally {
                                fileOutput.close();
                                assetInput.close();
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default base for images and pdfs, so those two live on shared external storage while json
     * stays under the private data directory.
     */
    public static String getExternalRootDirpath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getRootDirPath() {
        // Runs initRootPath through the application context if the field is unset; a failed lookup
        // leaves it null, so the lookup is repeated on the next call.
        return TApplication.rootDirPath != null ? TApplication.rootDirPath : initRootPath(TApplication.getAppContext());
    }

    public static String getImageDirPath() {
        return TApplication.imageDirPath != null ? TApplication.imageDirPath : getExternalRootDirpath() + "/fennovik/images";
    }

    public static String getPdfDirPath() {
        return TApplication.pdfDirPath != null ? TApplication.pdfDirPath : getExternalRootDirpath() + "/fennovik/pdfs";
    }

    public static String getJsonDirPath() {
        // Relies on getRootDirPath, which can run initRootPath itself, so this also resolves
        // before initDirectoryStructure has run.
        return TApplication.jsonDirPath != null ? TApplication.jsonDirPath : getRootDirPath() + "/json";
    }

    /**
     * For example, "A123" gives <imageDir>/A/A123. An empty fileName throws
     * StringIndexOutOfBoundsException.
     */
    public static String getImagePathFromName(String fileName) {
        return String.format("%s/%s/%s",
                getImageDirPath(),
                // convert to dep2 directory
                fileName.charAt(0),
                fileName);
    }

    /**
     * Unlike the image and json variants this appends .pdf: "B7" gives <pdfDir>/B/B7.pdf. An empty
     * name throws here too.
     */
    public static String getPdfPathFromName(String fileName) {
        return String.format("%s/%s/%s.pdf",
                getPdfDirPath(),
                // convert to dep2 directory
                fileName.charAt(0),
                fileName);
    }

    /**
     * The name is used as given: "C9.json" gives <jsonDir>/C/C9.json.
     */
    public static String getJsonPathFromName(String fileName) {
        return String.format("%s/%s/%s",
                getJsonDirPath(),
                // convert to dep2 directory
                fileName.charAt(0),
                fileName);
    }

    /**
     * Target path of a copied asset; fileType.getPath returns the cached TApplication field, which
     * each make*Dir method sets before calling copyNecessaryFile.
     */
    private static String getFilePathFromDataByName(String fn, FileType fileType) {
        return String.format("%s/%s/%s",
                fileType.getPath(),
                fn.charAt(0), //convert to dep2 directory
                fn);
    }

    /**
     * Asset paths are relative to the assets root and flat, with the name directly under the type
     * folder, for example pdfs/B7.
     */
    private static String getFilePathFromAssetByName(String fn, FileType fileType) {
        return String.format("%s/%s",
                fileType.getDir(),
                fn);
    }
    /**
     * @param uriType see {@link com.fennovik.util.system.DirectoryStructureManager.UriType}
     */
    public static String getPathWithUri(String path, UriType uriType) {
        return uriType.toString() + path;
    }


    /**
     * toString is overridden per constant to return its scheme prefix, so string concatenation
     * yields the prefix while name() still gives the constant name.
     */
    public static enum UriType {
        LOCAL {
            @Override
            public String toString() {
                return "file://";
            }
        },
        ASSET {
            @Override
            public String toString() {
                return "assets://";
            }
        },
        DRAWABLE {
            @Override
            public String toString() {
                return "drawable://";
            }
        }
    }

    /**
     * Ties each content kind to its asset folder (getDir) and its on-device directory (getPath);
     * getPath reads TApplication when called and returns null until that directory has been set
     * up.
     */
    private static enum FileType {
        IMAGE {
            @Override
            public String getDir() {
                return "images";
            }

            @Override
            public String getPath() {
                return TApplication.imageDirPath;
            }
        },
        PDF {
            @Override
            public String getDir() {
                return "pdfs";
            }

            @Override
            public String getPath() {
                return TApplication.pdfDirPath;
            }
        },
        JSON {
            @Override
            public String getDir() {
                return "json";
            }

            @Override
            public String getPath() {
                return TApplication.jsonDirPath;
            }
        };

        public abstract String getDir();

        public abstract String getPath();
    }

}
