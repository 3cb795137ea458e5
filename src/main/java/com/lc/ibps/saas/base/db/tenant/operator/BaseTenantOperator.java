/*
 * Abstract base that provisions and removes tenant storage for one database type, driven by
 * classpath resources under tenant/schema/sql/<dbType>. createTenant reads the provider file,
 * builds one SchemaResultEntity per provider and then provisions the first one. In ds mode it
 * creates a schema and runs the ddl and then the dml scripts; in table mode it runs only the tdml
 * scripts on the shared data source. dropTenant either drops the schema or deletes the tenant's
 * rows from every table that has a TENANT_ID_ column, and it also rolls back a failed creation
 * when auto-delete is on. The database-specific steps createTenantInternal1, dropTenantInternal1,
 * createSqlResource and createDmlSqlResource throw TenantException here and are meant for
 * subclasses.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.URLUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcTemplateProvider;
import com.lc.ibps.base.db.table.base.BaseDbType;
import com.lc.ibps.base.db.table.base.BaseTableMeta;
import com.lc.ibps.base.db.tenant.exception.TenantException;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.db.util.TableMetaUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.framework.table.model.Column;
import com.lc.ibps.base.framework.table.model.Table;
import com.lc.ibps.base.resource.StringResource;
import com.lc.ibps.saas.base.db.tenant.entity.SchemaResultEntity;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.DataSourceSelectorStrategyFactory;
import com.lc.ibps.saas.base.db.tenant.operator.strategy.IDataSourceSelectorStrategy;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.init.ScriptException;
import org.springframework.jdbc.datasource.init.ScriptStatementFailedException;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * 租户处理基类
 */
public abstract class BaseTenantOperator extends	BaseDbType implements ITenantOperator {

	/** 
	 * 日志记录器
	 */
	private final static	Logger logger = LoggerFactory.getLogger(BaseTenantOperator.class);

	/** 
	 * 租户SQL根路径
	 */
	protected final static	String TENANT_SQL_ROOT= "tenant/schema/sql/%s";

	/** 
	 * 租户SQL DDL文件路径
	 */
	protected final static	String TENANT_SQL_DDL_ROOT ="tenant/schema/sql/%s/ddl";

	/** 
	 * 租户SQL DML文件路径
	 */
	protected final static	String TENANT_SQL_DML_ROOT ="tenant/schema/sql/%s/dml";

	/**
	 * 租户SQL TDML文件路径
	 */
	protected final static	String TENANT_SQL_TDML_ROOT ="tenant/schema/sql/%s/tdml";

	/**
	 * 创建租户租户SCHEMA的SQL语句
	 */
	protected final static String TENANT_SQL_SCHEMA_CREATE = TENANT_SQL_ROOT + "/schema.create.sql";

	/**
	 * 删除租户的SQL语句
	 */
	protected final static String TENANT_SQL_SCHEMA_DROP = TENANT_SQL_ROOT + "/schema.drop.sql";

	/**
	 * 租户基础配置信息文件
	 */
	protected final static String PROVIDER_FILE_NAME = TENANT_SQL_ROOT + "/provider";

	/**
	 * 租户定义名称规则 : 默认规则
	 * {前缀}_{系统标识}_{分区名称}
	 */
	protected final static String TENANT_NAME = "%s_%s_%s";

	/**
	 * 忽略的SQL
	 */
	protected final static String IGNORE_SQL = "3_DML_bpmn.sql";

	/**
	 * 删除表数据的SQL
	 */
	protected final static String DELETE_TENANT_DATA_SQL = "DELETE FROM %s WHERE TENANT_ID_='%s';";
	/**
	 * Column name that marks a table as holding per-tenant rows; dropTenantDataInternal0 compares
	 * it case-insensitively.
	 */
	protected final static String DELETE_TENANT_ID = "TENANT_ID_";

	@Override
	public List<SchemaResultEntity> createTenant(SchemaCreateEntity param) {
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()){
			logger.debug("== BaseTenantOperator create thread id: {}.",tid);
		}

		List<SchemaResultEntity> result = null;

		try{
			if(logger.isInfoEnabled()){
				logger.info("Database type {} create tenant of {} starting!",getDbType(),param.getTenantId());
			}

			// All the work is delegated here; the surrounding catch only rethrows, so callers see
			// the original exception.
			result = createTenantInternal(param);

			if(logger.isInfoEnabled()){
				logger.info("Database type {} create tenant of {} finished!",getDbType(),param.getTenantId());
			}

			return result;
		}catch (Exception e){
			throw e;
		}
	}

	/**
	 * 实际的租户创建处理
	 *
	 * @param param
	 * @return
	 */
	protected List<SchemaResultEntity> createTenantInternal(SchemaCreateEntity param){

		// 1.获取租户的分区设置文件
		Map<String, String> tenantDatabases = listTenantDatabases();
		// 判断当前数据库是否有租户的SQL文件
		if(BeanUtils.isEmpty(tenantDatabases)){
			// With no SQL root or provider file for this database type, nothing is created and an
			// empty list is returned, so callers must accept an empty result.
			if(logger.isWarnEnabled()){
				logger.warn("Database type {} hasn't tenant of {} sql!",getDbType(),param.getTenantId());
			}
			return new ArrayList<>();
		}

		// 2.计算租户前缀
		String tenantPrefix = AppUtil.getProperty("db.tenant.prefix", "ibps_saas");
		String active = AppUtil.getProfilesActive();
		// The active profile is added to the prefix, and any hyphen is then turned into an
		// underscore, so a result such as ibps_saas_dev-test becomes ibps_saas_dev_test.
		tenantPrefix = StringUtil.build(tenantPrefix, "_", active);
		// 将tenantPrefix的"-"(中横杠)统一为"_"(下划线)
		tenantPrefix = tenantPrefix.replaceAll("-", "_");
		if(logger.isDebugEnabled()){
			logger.debug("tenantPrefix => {}", tenantPrefix);
		}

		// db.tenant.schema.type selects the mode: ds gives each tenant its own schema, and table
		// keeps tenants in shared tables keyed by TENANT_ID_. Any other value builds the entities
		// but runs no SQL.
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");
		List<SchemaResultEntity> result = createTenantSchema(schemaType, param, tenantPrefix, tenantDatabases);
		if("ds".equalsIgnoreCase(schemaType)){
			try{
				// 3.创建租户
				if(logger.isInfoEnabled()){
					// Only result.get(0) is provisioned; with several providers, which entry comes
					// first depends on HashMap iteration order.
					logger.info("Database type {} create tenant<{}> space of {} starting!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}

				// The schema has to exist before the scripts run, because the scripts are built
				// against its schema name.
				createTenantInternal0(result.get(0));

				if(logger.isInfoEnabled()){
					logger.info("Database type {} create tenant<{}> space of {} finished!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}

				// 4.执行SQL脚本
				if(logger.isInfoEnabled()){
					logger.info("Database type {} execute tenant<{}> sql of {} starting!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}
				// DDL files run before DML files so the tables exist when their data is inserted.
				executeSqlScript(getDbType(), result.get(0));

				if(logger.isInfoEnabled()){
					logger.info("Database type {} execute tenant<{}> sql of {} finished!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}
			}catch (Exception e){
				try{
					// Rollback: unless db.tenant.schema.auto-delete is false, everything in result
					// is dropped. Any error from the drop is discarded so that the original
					// exception is the one rethrown.
					boolean autoDelete = AppUtil.getProperty("db.tenant.schema.auto-delete", Boolean.class, true);

					if(autoDelete){
						dropTenant(result);
					}
				}catch (Exception e2){}

				throw e;
			}
		}else if("table".equalsIgnoreCase(schemaType)){
			try{
				// 4.执行SQL脚本
				if(logger.isInfoEnabled()){
					logger.info("Database type {} execute tenant<{}> sql of {} starting!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}

				// Table mode creates no schema; it only inserts the tenant's rows from the tdml
				// scripts into the shared data source.
				executeDmlSqlScript(getDbType(), result.get(0));

				if(logger.isInfoEnabled()){
					logger.info("Database type {} execute tenant<{}> sql of {} finished!",getDbType(),result.get(0).getTenantId(),result.get(0).getSchema());
				}
			}catch (Exception e){
				try{
					boolean autoDelete = AppUtil.getProperty("db.tenant.schema.auto-delete", Boolean.class, true);

					if(autoDelete){
						// In this mode dropTenant deletes the tenant's rows, because
						// dropTenantInternal reads the same schema-type property.
						dropTenant(result);
					}
				}catch (Exception e2){}

				throw e;
			}
		}

		return result;
	}

	/**
	 * 创建租户实际处理过程
	 *
	 */
	protected void createTenantInternal0(SchemaResultEntity resultEntity){
		// No operator parameters are passed on, so createTenantInternal1 receives an empty varargs
		// array.
		String schemaName = resultEntity.getSchema();
		if(logger.isDebugEnabled()){
			logger.debug("schemaName => {}", schemaName);
		}

		// 1.创建租户
		createTenantInternal1(resultEntity.getDsAlias(), schemaName);
	}

	/**
	 * 处理租户逻辑SCHEMA
	 *
	 * @param schemaType
	 * @param param
	 * @param tenantPrefix
	 * @param tenantDatabases
	 * @return
	 */
	protected List<SchemaResultEntity> createTenantSchema(String schemaType, SchemaCreateEntity param, String tenantPrefix, Map<String, String> tenantDatabases){
		List<SchemaResultEntity> result = new ArrayList<>();

		// 用户想要将租户新建到指定数据源
		IDataSourceSelectorStrategy dataSourceSelectorStrategy = DataSourceSelectorStrategyFactory.load();

		// One entity is produced per provider entry. The selector strategy is loaded once and
		// consulted only when the request names no data source alias.
		for(Map.Entry<String, String> tenantDatabaseEntry : tenantDatabases.entrySet()){
			String providerId = tenantDatabaseEntry.getKey();

			String dsAlias = param.getDsAlias();
			if(StringUtil.isBlank(dsAlias)){
				// An alias supplied on the request is used for every provider.
				dsAlias = dataSourceSelectorStrategy.calcDsAlias(providerId);
			}

			String tenantDatabase = tenantDatabaseEntry.getValue();
			String schemaName = "";
			if("ds".equalsIgnoreCase(schemaType)){
				// Name is prefix_identify_database. For example, ibps_saas_dev, ACME-1 and p1 give
				// ibps_saas_dev_ACME_1_p1 after the hyphen replacement, then
				// ibps_saas_dev_acme_1_p1 after lowercasing.
				schemaName = String.format(TENANT_NAME, tenantPrefix, param.getIdentify(), tenantDatabase);
				// 将schemaName的"-"(中横杠)统一为"_"(下划线)
				schemaName = schemaName.replaceAll("-", "_");
			}

			// In table mode the schema name stays empty.
			schemaName = schemaName.toLowerCase();
			result.add(new SchemaResultEntity(param.getTenantId(),
					providerId,
					schemaType,
					dsAlias,
					schemaName,
					param.getOperatorParamters()));
		}

		return result;
	}

	/**
	 * 创建租户实际处理过程
	 *
	 * @param dsAlias
	 * @param schemaName
	 */
	protected void createTenantInternal1(String dsAlias, String schemaName, OperatorParamter... operatorParamters){
		// Subclasses supporting ds mode override this; the base version always fails.
		throw new TenantException("No supported!");
	}

	/**
	 * 获取租户SQL脚本进行执行
	 *
	 * @param entity
	 */
	protected void executeSqlScript(String dbType, SchemaResultEntity entity){
		File[] databaseFiles = null;
		String dsAlias = entity.getDsAlias();
		String schemaName = entity.getSchema();
		OperatorParamter[] operatorParamters = entity.getOperatorParamters();

		// DDL
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} ddl sql starting!",getDbType(),entity.getTenantId(),entity.getSchema());
		}
		// Each file accepted by SqlFileFilter runs on its own connection. listFiles guarantees no
		// order, and a failure in one file stops the remaining files and propagates.
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_DDL_ROOT, dbType);
		for(File databaseFile : databaseFiles){
			executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
		}
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} ddl sql finished!",getDbType(),entity.getTenantId(),entity.getSchema());
		}

		// DML
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} dml sql starting!",getDbType(),entity.getTenantId(),entity.getSchema());
		}
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_DML_ROOT, dbType);
		for(File databaseFile : databaseFiles){
			executeSqlScript(databaseFile, dsAlias, schemaName, operatorParamters);
		}
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} dml sql finished!",getDbType(),entity.getTenantId(),entity.getSchema());
		}
	}

	/**
	 * Unlike executeSqlScript, this reads only the tdml directory and skips the IGNORE_SQL file
	 * regardless of case. It also hands the resource builder the tenant ID rather than a schema
	 * name.
	 */
	protected void executeDmlSqlScript(String dbType, SchemaResultEntity entity){
		File[] databaseFiles = null;
		String dsAlias = entity.getDsAlias();
		OperatorParamter[] operatorParamters = entity.getOperatorParamters();

		// DML
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} dml sql starting!",getDbType(),entity.getTenantId(),entity.getSchema());
		}
		databaseFiles = listTenantDatabaseSqlFiles(TENANT_SQL_TDML_ROOT, dbType);
		for(File databaseFile : databaseFiles){
			if (!databaseFile.getName().equalsIgnoreCase(IGNORE_SQL)) {
				executeDmlSqlScript(entity.getTenantId(), databaseFile, dsAlias, operatorParamters);
			}
		}
		if(logger.isInfoEnabled()){
			logger.info("Database type {} execute tenant<{}> of {} dml sql finished!",getDbType(),entity.getTenantId(),entity.getSchema());
		}
	}

	@Override
	public void dropTenant(List<SchemaResultEntity> param) {
		long tid = Thread.currentThread().getId();
		if(logger.isDebugEnabled()){
			logger.debug("== BaseTenantOperator drop thread id: {}.",tid);
		}
		// Entities are dropped in list order; an exception from one ends the loop and leaves the
		// later entities in place.
		for(SchemaResultEntity entity : param){
			if(logger.isInfoEnabled()){
				logger.info("Database type {} drop tenant<{}> of {} starting!",getDbType(),entity.getTenantId(),entity.getSchema());
			}

			dropTenantInternal(entity);

			if(logger.isInfoEnabled()){
				logger.info("Database type {} drop tenant<{}> of {} finished!",getDbType(),entity.getTenantId(),entity.getSchema());
			}
		}
	}

	/**
	 * 删除租户的具体处理逻辑
	 *
	 * @param entity
	 */
	protected void dropTenantInternal(SchemaResultEntity entity){
		// The mode is read from configuration at drop time; a value other than ds or table drops
		// nothing.
		String schemaType = AppUtil.getProperty("db.tenant.schema.type", "ds");
		if("ds".equalsIgnoreCase(schemaType)){
			dropTenantInternal0(entity);
		}else if("table".equalsIgnoreCase(schemaType)){
			dropTenantDataInternal0(entity);
		}
	}

	protected void dropTenantDataInternal0(SchemaResultEntity entity){
		StringBuilder errorBuilder = new StringBuilder();
		try{
			BaseTableMeta baseTableMeta = TableMetaUtil.getTableMetaByDsAlias(entity.getDsAlias());
			// Each returned table that has a TENANT_ID_ column gets one DELETE line; for example,
			// table t_user and tenant 42 give DELETE FROM t_user WHERE TENANT_ID_='42';
			List<Table> tables = baseTableMeta.getTableModelByName(null);

			StringJoiner sqlJoiner = new StringJoiner("\n");
			for(Table table : tables){
				List<Column> columns = table.getColumnList();
				for(Column column : columns){
					if(DELETE_TENANT_ID.equalsIgnoreCase(column.getName())){
						sqlJoiner.add(String.format(DELETE_TENANT_DATA_SQL, table.getName(), entity.getTenantId()));
						// Stopping at the first match keeps each table to at most one statement.
						break;
					}
				}
			}

			// When no table matches, no statement runs and no connection is opened.
			if(sqlJoiner.length() > 0){
				executeDataSqlScript(sqlJoiner.toString(), entity.getDsAlias(), entity.getSchema(), entity.getOperatorParamters());
			}
		}catch (Exception e){
			// Any failure, including SQL errors wrapped by executeDataSqlScript, becomes a
			// NotRequiredI18nException whose message is the full stack trace text.
			errorBuilder.append(ExceptionUtil.stacktraceToString(e)).append("\n");
		}

		if(errorBuilder.length() > 0){
			throw new NotRequiredI18nException(StateEnum.ERROR_SAAS_TENANT_DROP_INTERNAL.getCode(), errorBuilder.toString());
		}
	}

	protected void executeDataSqlScript(String sqls, String dsAlias, String schemaName, OperatorParamter... operatorParamters){
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			// The joined statements are wrapped as an in-memory resource, so ScriptUtils can split
			// them on its default semicolon separator.
			Resource resource = new StringResource(sqls);
			if (resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			// The message prefers the cause's text, such as the JDBC error behind a failed
			// statement.
			String errorMessage = (e.getCause() != null ? e.getCause() : e).getMessage();
			throw new TenantException(errorMessage,e);
		} finally {
			// Runs on both success and failure; releaseConnection accepts a null connection when
			// getConnection was never reached.
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}

	/**
	 * 删除指定租户的具体处理逻辑
	 *
	 * @param entity
	 */
	protected void dropTenantInternal0(SchemaResultEntity entity){
		StringBuilder errorBuilder = new StringBuilder();
		try{
			// Any exception from the subclass drop is turned into NotRequiredI18nException, with
			// the stack trace as its message.
			dropTenantInternal1(entity);
		}catch (Exception e){
			errorBuilder.append(ExceptionUtil.stacktraceToString(e)).append("\n");
		}

		if(errorBuilder.length() > 0){
			throw new NotRequiredI18nException(StateEnum.ERROR_SAAS_TENANT_DROP_INTERNAL.getCode(), errorBuilder.toString());
		}
	}

	/**
	 * 删除租户实际处理过程
	 *
	 * @param entity
	 */
	protected void dropTenantInternal1(SchemaResultEntity entity){
		// Subclasses supporting ds mode override this to remove the tenant's schema.
		throw new TenantException("No supported!");
	}

	/**
	 * 列出租户定义相关数据库
	 *
	 * @return
	 */
	protected Map<String, String> listTenantDatabases(){
		// Keys are lines of the provider file, and every value is the same
		// TenantUtil.getProviderId() result, so duplicate lines collapse into one entry.
		Map<String, String> result = new HashMap<>();

		// 判断当前数据库是否有租户的SQL文件
		String tenantSqlRootDirPath = String.format(TENANT_SQL_ROOT, getDbType());
		// A missing root resource, or a URL that does not map to a plain directory, yields an
		// empty map, so creation then does nothing for this type.
		URL url = URLUtil.getURL(tenantSqlRootDirPath);
		if(null == url){
			return result;
		}

		if(logger.isDebugEnabled()){
			logger.debug("Dir of tenant sql dir {}.", url.getFile());
		}
		File tenantSqlRootDirFile = new File(url.getFile());
		if(!FileUtil.exist(tenantSqlRootDirFile) || !FileUtil.isDirectory(tenantSqlRootDirFile)){
			// 没有根文件夹
			return result;
		}

		// 租户数据库基础配置文件路径
		String providerFilePath = String.format(PROVIDER_FILE_NAME, getDbType());
		URL providerFilePathUrl = URLUtil.getURL(providerFilePath);
		// Once the root directory exists, the provider file is required and its absence is an
		// error.
		if(null == providerFilePathUrl){
			throw new TenantException(String.format("Don't have file '%s'", providerFilePath));
		}

		// Every line becomes a key as read, blank lines included.
		List<String> providers = FileUtil.readUtf8Lines(new File(providerFilePathUrl.getFile()));
		for(String providerId : providers){
			result.put(providerId, TenantUtil.getProviderId());
		}

		return result;
	}

	/**
	 * 列出当前数据库的租户SQL文件
	 *
	 * @param pathFormat
	 * @param dbType
	 * @return
	 */
	protected File[] listTenantDatabaseSqlFiles(String pathFormat, String dbType){
		// 判断当前数据库是否有租户的SQL文件
		String databaseSqlFilePath = String.format(pathFormat, dbType);
		// A missing directory gives an empty array rather than null, so callers can loop over the
		// result directly.
		URL url = URLUtil.getURL(databaseSqlFilePath);
		if(null == url){
			return new File[0];
		}

		if(logger.isDebugEnabled()){
			logger.debug("Dir of tenant database sql dir {}.", url.getFile());
		}
		File databaseSqlDirFile = new File(url.getFile());
		if(!FileUtil.exist(databaseSqlDirFile) || !FileUtil.isDirectory(databaseSqlDirFile)){
			// 没有根文件夹
			return new File[0];
		}

		return databaseSqlDirFile.listFiles(new SqlFileFilter());
	}

	/**
	 * 执行指定的SQL文件
	 * @param databaseFile
	 * @param dsAlias
	 * @param schemaName
	 * @param operatorParamters
	 */
	protected void executeSqlScript(File databaseFile, String dsAlias, String schemaName,
			OperatorParamter... operatorParamters) {
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			// The subclass builds the resource from this file and schema name; a null resource
			// skips the file without opening a connection.
			Resource resource = createSqlResource(databaseFile, schemaName, operatorParamters);
			if (resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			String errMsg = String.format("执行SaaS SQL脚本[%s]发生错误", databaseFile.getName());
			// For a failed statement, the driver's message replaces the generic message that names
			// the file.
			if(e instanceof ScriptStatementFailedException){
				errMsg = e.getCause().getMessage();
			}
			throw new TenantException(errMsg,e);
		} finally {
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}

	/**
	 * 执行指定的DML指定租户数据SQL文件
	 *
	 * @param tenantId
	 * @param databaseFile DML语句
	 * @param dsAlias
	 * @param operatorParamters
	 */
	protected void executeDmlSqlScript(String tenantId, File databaseFile, String dsAlias, OperatorParamter... operatorParamters) {
		Connection connection = null;
		DataSource ds = null;
		JdbcTemplate jdbcTemplate = null;
		try {
			JdbcTemplateProvider provider = AppUtil.getBean(JdbcTemplateProvider.class);
			jdbcTemplate = provider.getJdbcTemplate(dsAlias);
			ds = jdbcTemplate.getDataSource();
			// The subclass builds the resource from this file and the tenant ID; a null resource
			// skips the file.
			Resource resource = createDmlSqlResource(databaseFile, tenantId, operatorParamters);
			if (resource != null) {
				connection = ds.getConnection();
				ScriptUtils.executeSqlScript(connection, resource);
			}
		} catch (ScriptException | SQLException e) {
			// The error always names the file, and the driver error is kept only as the cause.
			throw new TenantException(String.format("执行SaaS SQL脚本[%s]发生错误", databaseFile.getName()),e);
		} finally {
			DataSourceUtils.releaseConnection(connection, ds);
		}
	}

	/**
	 * 创建执行的SQL语句段资源
	 *
	 * @param databaseFile
	 * @param schemaName
	 * @param operatorParamters
	 * @return
	 */
	protected Resource createSqlResource(File databaseFile, String schemaName, OperatorParamter... operatorParamters){
		// The base version always throws; ds-mode subclasses override it to produce each DDL and
		// DML script.
		throw new TenantException("No supported!");
	}

	protected Resource createDmlSqlResource(File databaseFile, String tenantId, OperatorParamter... operatorParamters){
		// The base version always throws; table-mode subclasses override it to produce the tdml
		// script for a tenant.
		throw new TenantException("No supported!");
	}

	/**
	 * 获取租户逻辑空间处理参数
	 * 
	 * @return
	 */
	protected OperatorParamter[] operatorParamters(OperatorParamter... operatorParamters){
		// Builds a new array with a dbType parameter appended last. For example, two inputs give
		// length 3 with dbType at index 2, and a null input gives a one-element array.
		OperatorParamter[] paramters = null;
		if(operatorParamters == null){
			paramters = new OperatorParamter[1];
		}else{
			paramters = new OperatorParamter[operatorParamters.length + 1];
			System.arraycopy(operatorParamters, 0, paramters, 0, operatorParamters.length);
		}
		paramters[paramters.length - 1] = new OperatorParamter("dbType", getDbType());
		return paramters;
	}
}
