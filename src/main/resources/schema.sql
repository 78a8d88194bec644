CREATE TABLE IF NOT EXISTS record (id VARCHAR(64) PRIMARY KEY, collection_id VARCHAR(255), entity_type VARCHAR(32),
	entity_name VARCHAR(255), created_by VARCHAR(255), modified TIMESTAMP);
CREATE TABLE IF NOT EXISTS record_value (record_id VARCHAR(64), name VARCHAR(255), val VARCHAR(4000));
CREATE TABLE IF NOT EXISTS find_replace_log (id BIGINT AUTO_INCREMENT PRIMARY KEY, user_id BIGINT, collection_id VARCHAR(255),
	field VARCHAR(255), find_text VARCHAR(4000), replace_text VARCHAR(4000), status INT, updated TIMESTAMP);
CREATE TABLE IF NOT EXISTS publish_log (id BIGINT AUTO_INCREMENT PRIMARY KEY, record_id VARCHAR(64), published TIMESTAMP,
	modified TIMESTAMP);
