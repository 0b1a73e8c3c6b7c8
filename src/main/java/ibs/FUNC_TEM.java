/*
 * Package-private holder for one integer field, id.
 */
package ibs;

class FUNC_TEM {
	int id;
}
