/*
 * Produces a per-app device id: a name-based UUID string with the ChannelSDK appid appended. The
 * id is kept in two places: an "xxxo" file, encrypted with key 19, in FileUtils' external folder,
 * and a preferences entry written through SharedPreferencesUtil. getDeviceIdFile prefers the file
 * and falls back to getDeviceIdSP, which prefers preferences and refills them when they are empty.
 */
package com.talletra.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talletra.sdk.ChannelSDK;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdUtils {

	private Context context = null;
	private UUID uuid = null;
	private Log4Android log = new Log4Android("DeviceIdUtils");

	/**
	 * Each construction overwrites the preference id with a newly generated one. That value stays
	 * the same across runs while the same name-based source gives the same input.
	 */
	public DeviceIdUtils(Context context) {

		this.context = context;

		// 删除从前存在SD卡的deviceId
		File file = FileUtils.getExternalFileDir();
		if (file != null) {
			// An old "xxxa" file is replaced: it is deleted, and a fresh id, encrypted with key
			// 19, is written to "xxxo"; a failed write is only printed.
			File xxxa = new File(file, "xxxa");
			if (xxxa.exists()) {
				xxxa.delete();
				String deviceId = generateDeviceId();
				File f = FileUtils.getExternalFileDir();

				if (f != null) {
					File xxxo = new File(f, "xxxo");
					try {
						FileUtils.writeStr(xxxo, Utils.L1Encrypt(deviceId, 19));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		// 创建deviceId写入sharePreference
		saveIdToPrefs(generateDeviceId());
	}

	/**
	 * Returns the encrypted file id, or "" when there is no writable external folder or the read
	 * fails with an I/O error.
	 */
	private String readCachedId() {
		String s = "";
		File f = FileUtils.getExternalFileDir();

		if (f != null) {
			File xxxo = new File(f, "xxxo");
			try {
				log.i("获取之前str+ " + xxxo.getPath());
				s = FileUtils.readStr(xxxo);
				log.i(s + "  str+ " + xxxo.getPath());
				// An empty or missing file yields a generated id, encrypted like the file's
				// content, so callers decrypt it to the plain id.
				if (StringUtils.isEmpty(s)) {
					s = Utils.L1Encrypt(generateDeviceId(), 19);
				}
			} catch (Exception e) {
				// readStr passes I/O errors on unchecked; only those are handled here
				if (!(e instanceof IOException)) {
					throw e;
				}
				log.i("IOException");
				e.printStackTrace();
			}
		}
		return s;
	}

	private void saveIdToPrefs(String deviceId) {
		SharedPreferencesUtil.saveValueTOFile(context, "xxxa", deviceId, "xxxo");
	}

	/**
	 * Uses ANDROID_ID unless it is empty or one fixed value, then the telephony device id, then a
	 * Build-length string. The chosen text's UTF-8 bytes feed UUID.nameUUIDFromBytes, so equal
	 * input gives an equal UUID, which is also kept in the uuid field.
	 */
	private String generateDeviceId() {

		String deviceid = "";
		String androidId = "";

		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		log.i("androidId======" + androidId);
		try {
			if (StringUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceid = tm.getDeviceId();
				log.i("deviceId======" + deviceid);
				if (!StringUtils.isEmpty(deviceid)) {
					uuid = UUID.nameUUIDFromBytes(deviceid.getBytes("UTF-8"));
				} else {
					// Each Build field adds one digit, its length mod 10. For example, a BOARD of
					// 7 characters and a BRAND of 16 add "7" and "6", so the string starts
					// "160276".
					String uid = "1602" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length()
							% 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
							+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
							+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
							+ Build.USER.length() % 10;
					if (StringUtils.isEmpty(uid)) {
						uid = "";
					}
					log.i("uid=====" + uid);
					if (!StringUtils.isEmpty(uid)) {
						uuid = UUID.nameUUIDFromBytes(uid.getBytes("UTF-8"));
					} else {
						uuid = UUID.randomUUID();
					}
				}
			} else {

				uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
			}

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return uuid.toString();
	}

	/**
	 * Decrypts the file id with key 19 and appends the appid; when that gives nothing,
	 * getDeviceIdSP decides the id.
	 */
	public String getDeviceIdFile() {

		String did = readCachedId();

		log.i("获取deviceId后，调用解密方法" + did);
		String id = "";
		if (StringUtils.isEmpty(did)) {
			id = "";
		} else {
			id = Utils.L1Decrypt(did, 19);
		}
		log.i("file id===" + id);
		if (!StringUtils.isEmpty(id)) {
			id = id + ChannelSDK.getInstance().getSDKVersionInfo().appid;
		} else {
			id = getDeviceIdSP();
		}
		return id;
	}

	/**
	 * Refills an empty preference entry from the decrypted file id, or else a newly generated one,
	 * before the appid is appended. The stored value never includes the appid.
	 */
	public String getDeviceIdSP() {

		String id = "";
		String did = SharedPreferencesUtil.getStringValueOfFile(context, "xxxa", "", "xxxo");
		if (StringUtils.isEmpty(did)) {
			did = readCachedId();
			did = Utils.L1Decrypt(did, 19);
			if (StringUtils.isEmpty(did)) {
				did = generateDeviceId();
			}
			saveIdToPrefs(did);
		}
		id = did + ChannelSDK.getInstance().getSDKVersionInfo().appid;
		return id;
	}
}
