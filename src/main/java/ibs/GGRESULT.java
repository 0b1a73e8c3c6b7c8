/*
 * Plain holder for two double values and two int flags.
 */
package ibs;

import sunw.io.Serializable;

class GGRESULT implements Serializable {
	double valuet;
	double valued;
	int flagd;
	int flagt;
}
