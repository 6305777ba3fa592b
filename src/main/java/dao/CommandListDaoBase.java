package dao;

/**
 * Base of the CommandListDao proxy, which holds the type converters the DAO needs (none).
 */
public abstract class CommandListDaoBase {
}
