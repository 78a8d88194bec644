/*
 * Inserts and updates find_replace_log rows for FindReplace requests through one JdbcTemplate that
 * the whole class shares. createFindReplaceLog must run first, because it stores the generated id
 * on the request and updateFindReplaceStatus finds the row by that id. Both methods stamp updated
 * with the current time.
 */
package com.selmevia.inscribe.service;

import com.selmevia.inscribe.domain.FindReplace;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Keeps the find_replace_log row of each find-replace request.
 */
public class FindReplaceLogService {
	/**
	 * This field is static, so the static methods work only after some instance has had
	 * setDataSource called. A later call replaces the template for every caller.
	 */
	private static JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		FindReplaceLogService.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public static void createFindReplaceLog(FindReplace findRep) {
		KeyHolder keyHolder = new GeneratedKeyHolder();
		// Naming the "id" column makes the driver return the new key into keyHolder.
		jdbcTemplate.update(connection -> {
			PreparedStatement ps = connection.prepareStatement("INSERT INTO find_replace_log (user_id, collection_id, "
				+ "field, find_text, replace_text, status, updated) VALUES (?, ?, ?, ?, ?, ?, ?)", new String[] { "id" });
			ps.setLong(1, findRep.getUserId());
			ps.setString(2, findRep.getLunaCollectionId().toString());
			ps.setString(3, findRep.getField());
			ps.setString(4, findRep.getFind());
			ps.setString(5, findRep.getReplace());
			ps.setInt(6, findRep.getStatus());
			ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
			return ps;
		}, keyHolder);
		// Writing the key back is what lets later status updates reach this row.
		findRep.setId(keyHolder.getKey().longValue());
	}

	public static void updateFindReplaceStatus(FindReplace findRep) {
		jdbcTemplate.update("UPDATE find_replace_log SET status = ?, updated = ? WHERE id = ?", findRep.getStatus(),
			new Timestamp(System.currentTimeMillis()), findRep.getId());
	}
}
