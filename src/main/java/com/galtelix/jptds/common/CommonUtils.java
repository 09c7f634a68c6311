/*
 * Static helpers shared by client and server: a per-thread current Request that getCompany reads,
 * zero padding, RSA key generation, and text encryption that decryptData reverses using the same
 * derived key. Crypto failures surface as AppException.
 */
package com.galtelix.jptds.common;

import com.galtelix.jptds.system.entity.Company;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 前后台共用的工具方法
 */
public class CommonUtils {

	/** 当前调用的 Request，由 AuthorityAop 在校验后放入 */
	private static final ThreadLocal<Request> REQUEST = new ThreadLocal<Request>();

	/**
	 * ECB mode takes no IV, so equal plain texts always give equal cipher texts.
	 */
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	public static void setRequest(Request request) {
		REQUEST.set(request);
	}

	/**
	 * 当前调用所属企业；没有时为空企业
	 */
	public static Company getCompany() {
		Request request = REQUEST.get();
		// With no Request on this thread, or one without a company, a new empty Company is
		// returned instead of null.
		if (request == null || request.getCompany() == null) {
			return new Company();
		}
		return request.getCompany();
	}

	public static long getSerialVersionUID() {
		return 1L;
	}

	/**
	 * 整数转为定长字符串，左补零，如 (42,4) 得 "0042"
	 */
	public static String convertIntToStr(int value, int length) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder();
		// Longer values are not cut: (12345, 3) gives 12345.
		for (int i = str.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(str).toString();
	}

	/**
	 * 生成 RSA 密钥对，[0] 公钥，[1] 私钥，均为 Base64 文本
	 */
	public static String[] genKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			// 1024-bit keys; Java encodes the public key as X.509 and the private key as PKCS#8
			// before Base64.
			generator.initialize(1024);
			KeyPair pair = generator.generateKeyPair();
			Base64.Encoder encoder = Base64.getEncoder();
			return new String[] {
					encoder.encodeToString(pair.getPublic().getEncoded()),
					encoder.encodeToString(pair.getPrivate().getEncoded()) };
		} catch (Exception ex) {
			throw new AppException(ex);
		}
	}

	/**
	 * 加密（口令按此存放）
	 */
	public static String encryptData(String data) {
		if (data == null) {
			// null passes through as null here and in decryptData.
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey());
			return Base64.getEncoder().encodeToString(
					cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception ex) {
			throw new AppException(ex);
		}
	}

	/**
	 * 解密 encryptData 的结果
	 */
	public static String decryptData(String data) {
		if (data == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, secretKey());
			return new String(cipher.doFinal(Base64.getDecoder().decode(data)),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			throw new AppException(ex);
		}
	}

	private static SecretKeySpec secretKey() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				"jptds".getBytes(StandardCharsets.UTF_8));
		// The first 16 bytes of the SHA-256 digest form an AES-128 key. It is the same on every
		// call, so values stored earlier still decrypt.
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
