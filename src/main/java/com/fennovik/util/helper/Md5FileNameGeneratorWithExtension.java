package com.fennovik.util.helper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * MD5 file name generator that keeps the file extension of the image URI.
 */
public class Md5FileNameGeneratorWithExtension extends Md5FileNameGenerator {

	@Override
	public String generate(String imageUri) {
        //Append the original extension to the generated name
        String ext = "";
        if(imageUri!=null){
            // The extension runs from the last dot of the path's last segment onward, without a
            // query or fragment. For example, ".../photo.jpg?v=2" becomes the MD5 name plus ".jpg".
            String path = imageUri.split("[?#]")[0];
            int dotIndex = path.lastIndexOf(".");
            ext = dotIndex == -1 || dotIndex < path.lastIndexOf("/") ? "" : path.substring(dotIndex);
        }
		return super.generate(imageUri) + ext;
	}

}
