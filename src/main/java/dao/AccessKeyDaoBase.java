package dao;

/**
 * Base of the AccessKeyDao proxy, which holds the type converters the DAO needs (none).
 */
public abstract class AccessKeyDaoBase {
}
