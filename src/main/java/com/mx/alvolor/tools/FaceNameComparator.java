/*
 * Orders face entries by the number parsed from the text between the last slash and the last dot
 * of their path; if either number cannot be parsed, the pair compares equal.
 */
package com.mx.alvolor.tools;

import com.mx.alvolor.bean.FaceBean;

import java.util.Comparator;

public class FaceNameComparator implements Comparator<FaceBean> {

	@Override
	public int compare(FaceBean lhs, FaceBean rhs) {
		int o1 = parsePath(lhs.getPath());
		int o2 = parsePath(rhs.getPath());
		if (o1==-1||o2==-1)
			return 0;
		if (o1>o2) {
			return 1;
		}else if(o1>=o2){
			return 0;
		}
		return -1;
	}

	/**
	 * @category 只取出表情名字标号
	 * @param path
	 * @return
	 */
	public static int parsePath(String path){
		int i = -1;
		if ("".equals(path)) {
			return i;
		}
		try{
			// Example: "face/12.png" gives 12; a null path, a path without a dot or non-numeric
			// text throws inside the try and leaves -1.
			i = Integer.parseInt(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
		}catch(Exception e){
		}
		return i;
	}
}
