package com.zk.base.util;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.context.ApplicationContext;

/**
 * Calls into modules that this module does not compile against (acc, ele, ...).
 */
public class InvokeUtil {

	/**
	 * Calls a public method of the Spring bean with this name, e.g. ("accPersonBiz", "get",
	 * {Serializable.class}, {12}, true).
	 * A bean that does not exist (the module is not installed) answers null.
	 *
	 * @param throwError true: a failure to find or run the method is thrown as
	 *            ZKBusinessException (carrying the method's own exception); false: it gives null
	 * @return the method's result
	 */
	public static Object invokeObjMethod(String beanName, String methodName, Class[] paramTypes, Object[] args,
			boolean throwError) {
		ApplicationContext context = ApplicationContextUtil.getContext();
		// Checked first, so a module that isn't installed answers null even when throwError is
		// true.
		if (!context.containsBean(beanName)) {
			return null;
		}
		Object bean = context.getBean(beanName);
		try {
			// getMethod needs the exact parameter types and finds public methods only, inherited
			// ones included. args must match paramTypes.
			return bean.getClass().getMethod(methodName, paramTypes).invoke(bean, args);
		} catch (InvocationTargetException e) {
			if (throwError) {
				throw new ZKBusinessException(e.getTargetException());
			}
		} catch (ReflectiveOperationException e) {
			if (throwError) {
				throw new ZKBusinessException(e);
			}
		}
		// Also reached when a void method returns, or on a failure when throwError is false.
		return null;
	}

	/**
	 * Reads a field of the object by reflection (declared in its class or a superclass), e.g.
	 * (accPerson, "superAuth"). An object without that field gives null.
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		Object target = obj;
		// A proxy's own fields hold no entity state, so the entity behind it is read, which loads
		// it if needed.
		if (target instanceof HibernateProxy) {
			target = ((HibernateProxy) target).getHibernateLazyInitializer().getImplementation();
		}
		// The walk goes up from the runtime class. The first class declaring the name wins, so a
		// subclass field hides a superclass one.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(fieldName);
				// This is needed to read private fields.
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new ZKBusinessException(e);
			}
		}
		return null;
	}
}
