package com.selmevia.inscribe.service;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Works on the publish_log table.
 */
public class PublishLogService {
	private static JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		PublishLogService.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * Each publish_log row without a modified time gets the modified time of the record it names.
	 */
	public void populateModfiedTimestamps() {
		jdbcTemplate.update("UPDATE publish_log p SET modified = (SELECT r.modified FROM record r WHERE r.id = p.record_id) "
			+ "WHERE p.modified IS NULL");
	}
}
