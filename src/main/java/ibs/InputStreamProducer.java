/*
 * Interface for any source that can hand out an InputStream on request.
 */
package ibs;

import java.io.InputStream;

public interface InputStreamProducer 
{
	InputStream getInputStream();
}
