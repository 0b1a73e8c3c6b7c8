/*
 * Carries a numeric VB error code, such as 88 for subscript out of range, together with its
 * message. getMessage1 returns the message passed in.
 */
package ibs;

/*
 ! 定義 VBC 執行時例外之處理方法
*/

/**
 *  自訂例外錯誤，主要與 VB 所丟出之例外同步。
 */

public class VBException extends Exception {

	private int ErrorCode;
	private String ErrorMsg = "No Error.";

	public VBException (int ExceptionCode ,String ExceptionMessage) {

		ErrorCode  = ExceptionCode ;
		ErrorMsg = ExceptionMessage;

	}

	public int getErroCode() {
	/**
	 *  取得例外錯誤代號
	 */
		return ErrorCode ;
	}

	public String getMessage1() {
	/**
	 *  取得例外錯誤訊息
	 */
		return ErrorMsg ;
	}

}
