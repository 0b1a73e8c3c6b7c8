/*
 * Holds a single static flag, isVBS, which starts as true.
 */
package ibs;

import sunw.io.Serializable;

public class FUNCMGR implements Serializable {

	public static boolean isVBS = true;//for VBS

}
