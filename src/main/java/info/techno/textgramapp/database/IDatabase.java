package info.techno.textgramapp.database;

import java.util.List;

/**
 * Table access for one model type.
 */
public interface IDatabase<T> {

	long insert(T model);

	List<T> selectAll(Boolean isFullQuery, String condition, String... conditionArgs);

	int deleteById(String table, String condition, String... conditionArgs);

	int updateById(T model, String condition, String... conditionArgs) throws Exception;
}
