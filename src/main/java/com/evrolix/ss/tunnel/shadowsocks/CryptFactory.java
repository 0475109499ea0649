/*
 * Builds cipher objects by name. A map from cipher name to class name is filled once from four
 * cipher classes, and get looks up the class and calls its (String name, String key) constructor
 * through reflection.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class CryptFactory {
	/**
	 * Later putAll calls replace any entries with the same name from earlier ones.
	 */
	private final static Map<String, String> crypts = new HashMap<String, String>() {
		{
			putAll(AesCrypt.getCiphers());
			putAll(CamelliaCrypt.getCiphers());
			putAll(BlowFishCrypt.getCiphers());
			putAll(SeedCrypt.getCiphers());
		}
	};
	private static Logger logger = Logger.getLogger(CryptFactory.class.getName());

	/**
	 * Any failure, including a name missing from the map, gives null, so callers must check the
	 * result.
	 */
	public static ICrypt get(String name, String key) {
		try {
			return (ICrypt) getObj(crypts.get(name), String.class, name, String.class, key);
		} catch (Exception e) {
			logger.info(e.getMessage());
		}
		return null;
	}

	/**
	 * Arguments alternate type then value, e.g. (String.class, "a", String.class, "k") selects the
	 * two-String constructor and passes "a" and "k"; an odd count or any reflection error returns
	 * null.
	 */
	public static Object getObj(String classname, Object... objs) {
		try {
			Class<?> clazz = Class.forName(classname);
			if (objs.length == 0)
				return clazz.newInstance();

			if ((objs.length & 1) != 0)
				return null;

			Class<?> argsClass[] = new Class[objs.length / 2];
			for (int i = 0, j = 0; i < objs.length; i += 2, j++) {
				argsClass[j] = (Class<?>) objs[i];
			}

			// 得到构造函数
			Constructor<?> cons = clazz.getConstructor(argsClass);

			Object argsObj[] = new Object[objs.length / 2];
			for (int i = 1, j = 0; i < objs.length; i += 2, j++) {
				argsObj[j] = objs[i];
			}

			// 调用构造函数
			return cons.newInstance(argsObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * @return 当前支持的所有cipher列表
	 */
	public static List<String> getSupportedCiphers() {
		List<String> ciphers = new ArrayList<String>(crypts.keySet());
		Collections.sort(ciphers);
		return ciphers;
	}

	public static boolean isCipherExisted(String cipherName) {
		return crypts.get(cipherName) != null;
	}
}
