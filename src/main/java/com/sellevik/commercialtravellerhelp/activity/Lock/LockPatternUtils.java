package com.sellevik.commercialtravellerhelp.activity.Lock;

import android.content.Context;

/**
 * 手势密码工具类
 */
public class LockPatternUtils {

	public LockPatternUtils(Context context) {
	}

	/**
	 * 把九宫格的行列("行列"，如"01")转成旧手势密码的格式：每个点一个数字(1-9)，与GestureLockView一致
	 */
	public static String ToOldPwd(String[] cells) {
		StringBuilder sb = new StringBuilder();
		for (String cell : cells) {
			int row = cell.charAt(0) - '0';
			int column = cell.charAt(1) - '0';
			// Numbers cells row by row from 1: "12" gives 1*3+2+1 = 6, "00" gives 1, "22" gives 9.
			sb.append(row * 3 + column + 1);
		}
		return sb.toString();
	}
}
