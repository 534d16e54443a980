/*
 * Runs module start-up once the root Spring context is refreshed. runAll works inside one
 * transaction and scans com.zk for every InitDBDataRunnable and InitRunnable class. It creates
 * each one through the bean factory so its fields are autowired, and saves the seed lists in
 * ascending getInitOrder into tables that are still empty. It then calls each InitRunnable's init.
 */
package com.zk.common.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Start-up of the modules: once the context is up, saves the rows of every InitDBDataRunnable
 * (in getInitOrder() order) whose table is still empty, then runs every InitRunnable.
 */
@Component
public class InitExecutor implements ApplicationListener<ContextRefreshedEvent> {

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private PlatformTransactionManager transactionManager;

	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Child contexts also publish ContextRefreshedEvent; only the root context starts the
		// work, so it is not repeated for each child.
		if (event.getApplicationContext().getParent() == null) {
			runAll(event.getApplicationContext().getAutowireCapableBeanFactory());
		}
	}

	public void runAll(final AutowireCapableBeanFactory factory) {
		// One transaction covers seeding and the init tasks, so getCurrentSession has a session,
		// and a runtime exception rolls all of it back.
		new TransactionTemplate(transactionManager).execute(status -> {
			List<InitDBDataRunnable> seeds = create(factory, InitDBDataRunnable.class);
			// Lower orders go first, e.g. 3000 before 4000; Collections.sort is stable, so equal
			// orders keep scan order.
			Collections.sort(seeds, Comparator.comparingInt(InitDBDataRunnable::getInitOrder));
			for (InitDBDataRunnable seed : seeds) {
				saveIfAbsent(seed.getInitDBData());
			}
			for (InitRunnable init : create(factory, InitRunnable.class)) {
				init.init();
			}
			return null;
		});
	}

	private void saveIfAbsent(List<?> rows) {
		if (rows == null || rows.isEmpty()) {
			return;
		}
		Session session = sessionFactory.getCurrentSession();
		// The entity name comes from the first row's class. A table that already holds any row is
		// left alone, so seeds are inserted only into an empty table.
		Number count = (Number) session.createQuery("select count(*) from " + rows.get(0).getClass().getName())
				.uniqueResult();
		if (count.intValue() == 0) {
			for (Object row : rows) {
				session.save(row);
			}
			session.flush();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> create(AutowireCapableBeanFactory factory, Class<T> type) {
		// false turns off the default component filters, so every class assignable to type is
		// found, annotated or not; createBean then builds new instances rather than fetching
		// context beans.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(type));
		List<T> list = new ArrayList<T>();
		for (BeanDefinition definition : scanner.findCandidateComponents("com.zk")) {
			try {
				list.add((T) factory.createBean(Class.forName(definition.getBeanClassName())));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return list;
	}
}
