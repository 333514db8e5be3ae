package app.data.dao;

/**
 * Marker interface with no methods; RecordDao_Impl is its only shown implementation.
 */
public interface RecordDao {
}
