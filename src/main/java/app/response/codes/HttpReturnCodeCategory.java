/*
 * Sorts return codes into four disjoint levels: 0 for OK and not-modified, 1 for request, gateway
 * and network failures, 2 for sign, login and credential errors, and 3 for unsupported method,
 * media, version or protocol errors. The static block fills the four sets through addToCategory,
 * which rejects a code already placed in another level. getCategory then looks a code up, and a
 * code found in no set gives 4.
 */
package app.response.codes;

import java.util.HashSet;
import java.util.Set;

/**
 * http返回码分类
 */
public class HttpReturnCodeCategory {
	/**
	 * Each set holds the codes of one level, and addToCategory keeps them disjoint.
	 */
	public static final Set<Integer> categoryZeroCodes = new HashSet<Integer>();
	public static final Set<Integer> categoryOneCodes = new HashSet<Integer>();
	public static final Set<Integer> categoryTwoCodes = new HashSet<Integer>();
	public static final Set<Integer> categoryThreeCodes = new HashSet<Integer>();

	static {
        //**** 零级(可以正常执行) ****//
        addToCategory(ReturnCodes.OK.getCode(), 0);
        addToCategory(ReturnCodes.NOT_MODIFIED.getCode(), 0);



        //**** 一级错误 ****//
        addToCategory(ReturnCodes.BAD_REQUEST.getCode(), 1);

        addToCategory(ReturnCodes.NOT_FOUND.getCode(), 1);

        addToCategory(ReturnCodes.REQUEST_TIMEOUT.getCode(), 1);

        addToCategory(ReturnCodes.BAD_GATEWAY.getCode(), 1);

        addToCategory(ReturnCodes.GATEWAY_TIMEOUT.getCode(), 1);

        addToCategory(ReturnCodes.BANDWIDTH_LIMIT_EXCEEDED.getCode(), 1);

        addToCategory(ReturnCodes.URL_HOST_NAME_ERROR.getCode(), 1);

        addToCategory(ReturnCodes.NETWORK_TIMEOUT_ERROR.getCode(), 1);

        addToCategory(ReturnCodes.NETWORK_ERROR.getCode(), 1);

        addToCategory(ReturnCodes.PROXY_FORBIDDEN_ERROR.getCode(), 1);



		//**** 二级错误 ****//
		addToCategory(ReturnCodes.SIGN_INVALID_ERROR.getCode(), 2);

		addToCategory(ReturnCodes.NEED_TO_LOGIN_ERROR.getCode(), 2);

		//** cc **//
		addToCategory(ReturnCodes.CC_ERROR.getCode(), 2);

		addToCategory(ReturnCodes.CC_TOKEN_CIPHERTEXT_NOT_FOUND_ERROR.getCode(), 2);

		addToCategory(ReturnCodes.CC_TOKEN_CIPHERTEXT_EXPIRED_ERROR.getCode(), 2);

		addToCategory(ReturnCodes.ACCESS_ID_ERROR.getCode(), 2);

	    addToCategory(ReturnCodes.NOT_THE_NEWEST_LOGIN_DEVICE_ERROR.getCode(), 2);



		//**** 三级错误 ****//
		addToCategory(ReturnCodes.METHOD_NOT_ALLOWED.getCode(), 3);

		addToCategory(ReturnCodes.LENGTH_REQUIRED.getCode(), 3);

		addToCategory(ReturnCodes.PRECONDITION_FAILED.getCode(), 3);

		addToCategory(ReturnCodes.UNSUPPORTED_MEDIA_TYPE.getCode(), 3);

		addToCategory(ReturnCodes.REQUESTED_RANGE_NOT_SATISFIABLE.getCode(), 3);

		addToCategory(ReturnCodes.EXPECTATION_FAILED.getCode(), 3);

		addToCategory(ReturnCodes.UNPROCESSABLE_ENTITY.getCode(), 3);

		addToCategory(ReturnCodes.UPGRADE_REQUIRED.getCode(), 3);

		addToCategory(ReturnCodes.NOT_IMPLEMENTED.getCode(), 3);

		addToCategory(ReturnCodes.NO_LONGER_SUPPORTED_ERROR.getCode(), 3);

		addToCategory(ReturnCodes.VERSION_NO_LONGER_SUPPORTED_ERROR.getCode(), 3);

		addToCategory(ReturnCodes.FUNCTION_NO_LONGER_SUPPORTED_ERROR.getCode(), 3);

		addToCategory(ReturnCodes.PROTOCOL_UNSUPPORTED_ERROR.getCode(), 3);

		//** cc **//
		addToCategory(ReturnCodes.CC_TOKEN_CIPHERTEXT_VERSION_ERROR.getCode(), 3);

		addToCategory(ReturnCodes.DOS_VALUE_ADDED_PURCHASE_CIPHERTEXT_VERSION_ERROR.getCode(), 3);
	}

	/**
	 * Adds a code to one level's set. A code already in a different level throws
	 * IllegalArgumentException, which during the static block fails class initialization. Adding
	 * to the same level twice has no effect, and a level outside 0–3 is ignored without error.
	 */
	public static void addToCategory(int httpReturnCode, int category) {
		switch(category) {
			case 0:
				if(categoryOneCodes.contains(httpReturnCode) || categoryTwoCodes.contains(httpReturnCode) || categoryThreeCodes.contains(httpReturnCode)) {
					throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
				} else if(!categoryZeroCodes.contains(httpReturnCode)) {
					categoryZeroCodes.add(httpReturnCode);
				}
				break;
			case 1:
				if(categoryZeroCodes.contains(httpReturnCode) || categoryTwoCodes.contains(httpReturnCode) || categoryThreeCodes.contains(httpReturnCode)) {
					throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
				} else if(!categoryOneCodes.contains(httpReturnCode)) {
					categoryOneCodes.add(httpReturnCode);
				}
				break;
			case 2:
				if(categoryZeroCodes.contains(httpReturnCode) || categoryOneCodes.contains(httpReturnCode) || categoryThreeCodes.contains(httpReturnCode)) {
					throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
				} else if(!categoryTwoCodes.contains(httpReturnCode)) {
					categoryTwoCodes.add(httpReturnCode);
				}
				break;
			case 3:
				if(categoryZeroCodes.contains(httpReturnCode) || categoryOneCodes.contains(httpReturnCode) || categoryTwoCodes.contains(httpReturnCode)) {
					throw new IllegalArgumentException("httpReturnCode(" + httpReturnCode + ") exits in other category");
				} else if(!categoryThreeCodes.contains(httpReturnCode)) {
					categoryThreeCodes.add(httpReturnCode);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取http返回码(httpReturnCode)的分类级别
	 * @param httpReturnCode http返回码
	 * @return 0(零错误, 表示正常) | 1(一级错误) | 2(二级错误) | 3(三级错误) | 4(未知错误)
	 */
	public static int getCategory(int httpReturnCode) {
		// Starts at 4, the unknown level, and returns it when no set holds the code; since the
		// sets are disjoint, the order of the checks does not change the answer.
		int category = 4;
		if(categoryZeroCodes.contains(httpReturnCode)) {
			category = 0;
		} else 	if(categoryOneCodes.contains(httpReturnCode)) {
			category = 1;
		} else if(categoryTwoCodes.contains(httpReturnCode)) {
			category = 2;
		} else if(categoryThreeCodes.contains(httpReturnCode)) {
			category = 3;
		}
		return category;
	}

	/**
	 * 判断http返回码(httpReturnCode)是否为一级错误
	 * @param httpReturnCode http返回码
	 * @return 是否为一级错误
	 */
	public static boolean isCategoryOne(int httpReturnCode) {
		// Codes below 1,000,000 give 4 without a lookup and so never count as level one; e.g. 404
		// gives false, and only codes of 1,000,000 or more reach getCategory.
		int category = (httpReturnCode<1000000)?(4):(getCategory(httpReturnCode));
		return category==1;
	}
}
