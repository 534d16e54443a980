package com.zk.common.util;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * Static holder of the Spring context and the servlet context, filled by Spring. It is a
 * BeanFactoryPostProcessor only so that Spring creates it before the ordinary beans, several of
 * which read the context while they are created.
 */
@Component
public class ApplicationContextUtil implements ApplicationContextAware, ServletContextAware, BeanFactoryPostProcessor {

	/**
	 * Static, so null until Spring has set it; getBean before then throws NullPointerException.
	 */
	private static ApplicationContext context;

	private static ServletContext application;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		application = servletContext;
	}

	/**
	 * Does nothing; implementing the interface is only what makes Spring create this bean early.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static ServletContext getApplication() {
		return application;
	}

	public static Object getBean(String name) {
		// Before the context is set this throws NullPointerException; an unknown name throws
		// Spring's NoSuchBeanDefinitionException.
		return context.getBean(name);
	}

	public static <T> T getBean(Class<T> type) {
		return context.getBean(type);
	}

	/**
	 * The message of an i18n key of the bundle com.zk.hotel.local.hotel.
	 */
	public static String getValue(String i18nKey) {
		// Falls back to the key itself when the bundle has no such message.
		return PageUtil.message(i18nKey);
	}
}
