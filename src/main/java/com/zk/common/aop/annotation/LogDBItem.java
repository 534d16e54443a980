package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the stored entity an action method works on: the request parameter holding its id(s),
 * the entity class and the properties to write into the operation log.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogDBItem {

	/**
	 * The request parameter's name; its value carries the id or ids.
	 */
	String idsNameInReq();

	String entityClass();

	String[] entityFields();
}
