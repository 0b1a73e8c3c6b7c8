/*
 * Holds VB-style arrays as one flat slot array, with the size of each dimension kept in sub. A
 * fixed array is built with newVBArray, then VBsubscript once per dimension, then
 * InitArrayElement. An element is read by pushing each subscript with ArrayDimension and then
 * calling getArrayElement. ReDim Preserve works the same way, with PreserveScript per dimension
 * followed by PreserveInit. The static index and dimension are shared by every instance, so each
 * of these call sequences must finish before another begins.
 */
package ibs;

import java.util.Vector;

/*	這個類定義了所有VB陣列的操作：
	String a(10,10) ; const a(JL,KL,MM);
	a(i,j) = "abc" ;

	固定陣列定義時，必須使用 VBsubscript();
	用法示列如下：
	VBArray.newVBArray(2,true).VBsubscript(Expense(JL)).VBsubscript(Expense(KL))

	當使用陣例時，在其下標運算式中，使用 ArrayDimension() 置放，
	再以 getArrayElement() 取得元素。

*/

public class VBArray extends VBInfo {

	/**
	 * type is set to V_VAR here and to V_ARR by Arr_Assign; dims counts dimensions and sub holds each
	 * dimension's element count, not its upper bound.
	 */
	private short type, dims;
	private short sub[];
	private long max_element;
	/**
	 * Flat element storage. Slots stay null until first touched, and then get a fresh VBInfo.
	 */
	private VBInfo array[];
	private boolean is_fixed;
	/**
	 * Cursor into sub while dimensions are being defined or preserved. It is shared by all arrays
	 * and reset to 0 only by InitArrayElement and PreserveInit.
	 */
	private static short index = 0;
	/**
	 * Stack of pending subscript values. Every newVBArray call replaces it, which drops any values
	 * still waiting on it.
	 */
	static private Vector dimension;

	public static VBArray newVBArray(short subs, boolean IsCpmst) {

		VBArray aArray = new VBArray();
		aArray.type = V_VAR;
		dimension = new Vector(5,5);

		aArray.sub = new short[subs];
		aArray.dims = subs;
		aArray.is_fixed = IsCpmst;

		return aArray ;
	}

	/**
	 * Stores the upper bound plus one, so a subscript of 10 gives 11 slots (0 to 10). A result of
	 * -1 or lower gives a count of 0 or less and throws error 88.
	 */
	public VBArray VBsubscript (VBInfo _subscript) throws VBException {
	/*
		取得固定陣列定義之下標運算式執行結果。
	*/

		sub[index] = (short)(getVBInteger(_subscript)+1);

		if(sub[index] <= 0)
			throw (new VBException(88,"Subscript out of range"));

		index ++ ;
		return this;
	}

	public static VBInfo getElement(VBInfo aArray , VBInfo aSubscript) {
	/*
		取得固定陣列指定下標的元素。
	*/

	VBArray P_aArray = getVBArray (aArray);
	VBInfo returnValue = null;

	try {
		// Any exception in this block, such as an out-of-range subscript or storage that was never
		// allocated, is swallowed and null is returned.
		if (P_aArray.array[getVBInteger (aSubscript)] == null)
			P_aArray.array[getVBInteger (aSubscript)] = newVBInfo ();

		returnValue = P_aArray.array[getVBInteger (aSubscript)] ;
	} catch (Exception e) {
	}
	return returnValue;

}

	public static VBInfo getMaxelement (VBInfo aArray) {
	/*
		取得陣列元素總數
	*/
	return newVBInfo(getVBArray(aArray).max_element);
}

	/**
	 * Multiplies the per-dimension counts, so sub {11,11} gives 121.
	 */
	public long MaxArrayElement() {
	/*
		取得固陣列最大有多少 elements
	*/

		long result = 1;

		for(int i=0; i<dims; i++)
			result *= sub[i] ;

		return result;
	}

	public void InitArrayElement() {
	/*
		初使化固定陣列 elements
	*/
		max_element = MaxArrayElement();
		array = new VBInfo[(int)max_element];
		index = 0;
		return;
	}

	public short getVBArray_subscript (short index) {
	/*
		取得陣列各軸資料。
	*/
		return sub[index];
	}

	public short getVBArray_dims() {
	/*
		取得陣列維數。
	*/
		return dims;
	}

	public VBInfo getVBArray_elem (short index) {

		if ( array[index] == null )
			array[index] = newVBInfo ();

		return array[index];
	}

	/**
	 * Turns v into a one-dimensional array of ve's length and copies the element references. sub
	 * must already have at least one slot.
	 */
	public static void Arr_Assign (VBArray v,VBInfo[] ve) {

		v.type = V_ARR;
		v.array  = new VBInfo[ve.length];
		v.dims   = 1;
		v.sub[0] = (short)ve.length;
		v.max_element = (short) ve.length;
		System.arraycopy (ve,0,v.array,0,ve.length);
		return;
	}

	/**
	 *  下面是實現陣列VB所需的方法，包括維數定義、陣例指派、陣列動態操作
	 */

	public VBArray ArrayDimension(VBInfo dimsu) {
	/*
		取得陣列定義之下標運算式結果。
	*/
		dimension.addElement(dimsu);
		return this;
	}

	public VBInfo getArrayElement () throws VBException{

		short offset[] = new short[dims] ;
		int off = 0;
		// Pops the last dims entries, taking the last subscript first, so subscripts pushed
		// earlier by enclosing expressions stay on the stack.
		int x = dimension.size()-1;

		// ------------------------------------------------------ 計算陣列的offset

		for(int i=dims-1 ; i>=0 ; i--) {
			offset[i] = getVBInteger((VBInfo)dimension.elementAt(x));
			dimension.removeElementAt(x--);
		}

		// The first subscript varies fastest. With sub {3,4}, a(2,1) gives off = 1*3+2 = 5.
		for(short i=(short)(dims-1) ; i>=0 ; i--) {
			if(i == (short)(dims-1)) off = offset[i];
			else                     off = off*sub[i]+offset[i];
		}

		if (array == null)	throw (new VBException(88,"Subscript out of range"));
		// Only the combined offset is checked against max_element.
		if (off >= max_element || off < 0)
			throw (new VBException(88,"Subscript out of range"));

		if (array[ off ] == null)
			array[ off ] = newVBInfo ();

		return array[off] ;
	}

	public VBArray PreserveScript (VBInfo dimsu) throws VBException {
	/*
		取得 Preserve 後的各軸度，並存於 sub
	*/
		short max =  (short)(getVBInteger(dimsu)+1);

		// With no dimensions yet, sub grows by one slot on each call.
		if(dims == 0) { sub = java.util.Arrays.copyOf(sub, index + 1); sub[index++] = max; return this; }

		// Only the last dimension's size can change. Earlier dimensions keep their old counts.
		if (sub[index] != max) {
			if(index==dims-1) sub[index]= max;
		}
		index ++ ;
		return this;
	}

	public VBInfo PreserveInit () {
	/*
		進行陣列動態操作
	*/

		long size = max_element;

		dims = index ;
		max_element = MaxArrayElement ();

		// Elements are copied by flat position up to the smaller size. Because the first subscript
		// varies fastest, growing the last dimension keeps elements in place. For example, sub
		// {3,4} becoming {3,6} copies 12 slots into 18, and a(2,1) stays at 5.
		VBInfo[] tall = new VBInfo[(int)max_element];
		if(size > max_element) size = max_element;
		for(int i=0 ; i<size ; i++)
			tall[i] = array[i] ;

		array = tall;
		index = 0;
		return newVBInfo(this);
	}

	/**
	* erase , delete array elements
	*/

	public static void erase(VBInfo data) throws VBException {

		VBArray ary = getVBArray(data);
		VBInfo  dt  = null ;

		// Fixed arrays keep their storage and each used slot gets a new empty value. Dynamic
		// arrays lose it and their elements, so later access throws error 88.
		if(ary.is_fixed) {
			for(int i=0 ;i<ary.max_element; i++) {
				if(ary.array[i] != null) {
					dt = ary.array[i] ;
					VBDataTrueType (dt);
					dt = newVBInfo () ;
					VBAssign(ary.array[i] , dt) ;
				}
			}
		} else {
			ary.array = null ;
			ary.max_element = 0 ;
		}
	}

	/**
	 * Makes the array one-dimensional with upper bound a and fresh empty storage. Any earlier
	 * elements are dropped.
	 */
	public VBArray setSubscript(int a) throws VBException {
	/*
		設置下標，用於陣例賦值
	*/
		sub[0]      = (short)(a+1);
		dims         = 1;
		max_element = (short)(a+1);
		array       = new VBInfo[a+1];
		return this ;
	}

	public VBArray setArrayElement(int off, VBInfo dt) throws VBException {
		// Creates the slot if it is missing, then assigns the value into that slot object.
		if(array[off] == null) array[off] = newVBInfo();
		VBAssign(array[off],dt);
		return this ;
	}


}
