/*
 * Lists the type converters this DAO requires, and the list is always empty.
 */
package dao;

import java.util.Collections;
import java.util.List;

public final class AccessKeyDaoProxy extends AccessKeyDaoBase {
	public static List<Class<?>> requiredConverters() {
		return Collections.emptyList();
	}
}
