/*
 * Wraps javax.crypto for DES and triple-DES with string keys, random token generation, and RSA
 * decryption with the public key of the app's own signing certificate. The String and IV overloads
 * funnel into encryptDesIv and decryptDesIv. These build a key from the key bytes, default an
 * empty transformation to DES CBC, and return null on null input or any exception. decryptRsa
 * depends on getPublicKey2, which reads the certificate from the installed APK.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
	
	/**
	 * randomString draws this many characters, each picked uniformly from the 36-symbol alphabet
	 * below.
	 */
	public static final int RANDOM_LENGTH = 24;
	public static final String RANDOM_ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
	
	public static final String DESEDE_ECB_TRANSFORMATION = "DESede/ECB/PKCS7Padding";
	public static final String DESEDE_CBC_TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	/** DES/CBC/PKCS5Padding **/
	public static final String DES_CBC_TRANSFORMATION = "DES/CBC/PKCS5Padding";
	
	/**
	 * DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer; that and
	 * any other failure leave buf null. The cipher is initialised without an IV.
	 */
	public static byte[] encryptDes(String strKey, String strMsg, String transformation) {
		byte[] buf = null;
		try {
			DESKeySpec dksp = new DESKeySpec(strKey.getBytes("UTF8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf.generateSecret(dksp);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			buf = cipher.doFinal(strMsg.getBytes("UTF8"));
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		}
		return buf;
	}
	
	/**
	 * DESedeKeySpec needs at least 24 key bytes and uses the first 24; on failure the method
	 * returns null.
	 */
	public static byte[] encryptDesEde(String strKey, byte[] bytes, String transformation) {
		byte[] buf = null;
		try {
			DESedeKeySpec dks = new DESedeKeySpec(strKey.getBytes("UTF8"));
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
			SecretKey key = skf.generateSecret(dks);
			Cipher c = Cipher.getInstance(transformation);
			c.init(Cipher.ENCRYPT_MODE, key);
			buf = c.doFinal(bytes);
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		}
		return buf;
	}

	/**
	 * 解密
	 */
	public static byte[] decryptDes(String strKey, String strMsg, byte[] iv) {
		return decryptDesWithCipher(strKey, strMsg, iv, DES_CBC_TRANSFORMATION);
	}

	/**
	 * 加密
     */
	public static byte[] encryptDesWithIv(String strKey, String strMsg, byte[] iv) {
		return encryptDesWithIvCipher(strKey, strMsg, iv, DES_CBC_TRANSFORMATION);
	}

	/**
	 * 解密
     */
	public static byte[] decryptDesWithCipher(String strKey, String strMsg, byte[] iv, String transformation) {

		// The message string is turned into bytes with the platform default charset.
		return decryptDesIv(strKey, iv, strMsg.getBytes(), transformation);
	}

	/**
	 * 加密
	 */
	public static byte[] encryptDesWithIvCipher(String strKey, String strMsg, byte[] iv, String transformation) {

		return encryptDesIv(strKey, iv, strMsg.getBytes(), transformation);
	}

	/**
	 * 带iv解密
     */
	public static byte[] decryptDesIv(String strKey,  byte[] iv, byte[] strMsg, String transformation) {

		// Any null input returns null without logging.
		if (strKey == null || iv == null || strMsg == null) {
			return null;
		}

		if (transformation == null || transformation.length() == 0) {
			transformation = DES_CBC_TRANSFORMATION;
		}

		try {
			DESKeySpec dksp = new DESKeySpec(strKey.getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf.generateSecret(dksp);
			Cipher cipher = Cipher.getInstance(transformation);
			// An IV whose length does not match the cipher's block size makes init throw, which
			// ends in null.
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key, ips);
			return cipher.doFinal(strMsg);
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		}

		return null;
	}

	/**
	 * @Description Encrypt bytes with DES CBC
	 */
	public static byte[] encryptDesIv(String strKey, byte[] iv, byte[] strMsg, String transformation){

		if (strKey == null || iv == null || strMsg == null) {
			return null;
		}

		if (transformation == null || transformation.length() == 0) {
			transformation = DES_CBC_TRANSFORMATION;
		}

		try {
			DESKeySpec dksp = new DESKeySpec(strKey.getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			SecretKey key = skf.generateSecret(dksp);
			Cipher cipher = Cipher.getInstance(transformation);
			IvParameterSpec ips = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, key, ips);
			return cipher.doFinal(strMsg);
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		}

		return null;
	}


	public static byte[] decryptDesEde(String strKey, byte[] bytes, String transformation) {

		if (strKey == null || bytes == null) {
			return null;
		}

		if (transformation == null || transformation.length() == 0) {
			// No IV is passed to init, so only transformations that need none, such as the ECB
			// default, succeed; others throw and give null.
			transformation = DESEDE_ECB_TRANSFORMATION;
		}

		try {
			DESedeKeySpec dksp = new DESedeKeySpec(strKey.getBytes());
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
			SecretKey key = skf.generateSecret(dksp);
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			AppLog.error(e.getMessage());
		}

		return null;
	}
	
	public static String randomString() {
		// Each call builds its own SecureRandom; the result is 24 lowercase letters or digits.
		SecureRandom rand = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < RANDOM_LENGTH; i++) {
			int index = rand.nextInt(RANDOM_ALPHABET.length());
			char c = RANDOM_ALPHABET.charAt(index);
			sb.append(c);
		}
		return sb.toString();
	}
	
	public static String decryptRsa(Context context,byte[] data) {
		try {
			PublicKey publicKey = getPublicKey2(context);
			if (publicKey != null) {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				// Decrypting with a public key recovers data that was encrypted with the matching
				// private key. The text is decoded as UTF-8 and trimmed.
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] decrytedData = cipher.doFinal(data);
				String secretString = new String(decrytedData, "UTF-8");
				return secretString.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 获取应用签名证书的公钥（取自APK中AndroidManifest.xml条目的证书）
	 */
	public static PublicKey getPublicKey2(Context ctx) {
		PublicKey publicKey = null;
		JarFile jarFile = null;
		InputStream jarIn = null;
		// This buffer only drains the entry; its contents are never used.
		byte[] readBuffer = new byte[1024 * 16];
		try {
			// getPackageCodePath gives the path of the installed APK, which is opened as a jar to
			// reach its signature data.
			jarFile = new JarFile(new File(ctx.getPackageCodePath()));
			JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");

			if (jarEntry == null)
				return null;

			jarIn = jarFile.getInputStream(jarEntry);

			// 证书只有在条目被完整读取后才可用
			while ((jarIn.read(readBuffer, 0, readBuffer.length)) != -1)
				;

			Certificate[] certs = jarEntry.getCertificates();
			if (certs != null && certs.length > 0) {
				// Only the first certificate's key is returned; an entry with no certificates
				// gives null.
				publicKey = certs[0].getPublicKey();
				return publicKey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every return path, including the early ones inside try.
			try {
				if (jarFile != null)
					jarFile.close();
				if (jarIn != null)
					jarIn.close();
			} catch (Exception e) { }
		}
		return null;
	}
}
