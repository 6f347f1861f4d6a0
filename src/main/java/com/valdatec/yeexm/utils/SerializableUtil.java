/*
 * Reads one Java-serialized object back from dir/fileName, returns null when that file does not
 * exist, and closes the stream whether or not deserialization succeeds.
 */
package com.valdatec.yeexm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 读取序列化保存的对象
 */
public class SerializableUtil {

	/**
	 * @return 文件中保存的对象，文件不存在时为 null
	 */
	public static Object ReadObject(String dir, String fileName) throws IOException, ClassNotFoundException {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = new FileInputStream(file);
		try {
			return new ObjectInputStream(in).readObject();
		} finally {
			in.close();
		}
	}
}
