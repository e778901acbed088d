/*
 * Converts bytes to uppercase two-digit hex and back.
 */
package com.talletra.sdk.utils;

final class HexCodec {
	public static String toHex(byte[] data) {
		
		StringBuffer sb = new StringBuffer();
		String tmp = null;
		for (int i = 0; i < data.length; i++) {
			
			// Masking with 0xFF turns byte -1 into ff. Single digits get a leading zero, so 10
			// becomes 0a.
			tmp = Integer.toHexString(data[i] & 0XFF);
			if (tmp.length() == 1) {
				sb.append("0").append(tmp);
			} 
			else {
				sb.append(tmp);
			}
			
		}
		
		return sb.toString().toUpperCase();
	}
	
	public static byte[] fromHex(String hex) {
		
	
		// A trailing odd character is ignored, and any non-hex pair makes the whole result null.
		byte[] bts = new byte[hex.length() / 2];
		try{
			for (int i = 0; i < bts.length; i++) {
				bts[i] = (byte)Integer.decode("#" + hex.substring(i * 2, i * 2 + 2)).intValue();
			}
		}
		catch (NumberFormatException ex){
			bts=null;
		}
		return bts;
	}
}
