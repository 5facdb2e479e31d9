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
            // The extension runs from the last dot onward. For example, ".../photo.jpg" becomes
            // the MD5 name plus ".jpg".
            int dotIndex = imageUri.lastIndexOf(".");
            ext = dotIndex == -1 ? "" : imageUri.substring(dotIndex);
        }
		return super.generate(imageUri) + ext;
	}

}
