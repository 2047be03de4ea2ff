package de.daltebex.tools.service;

import de.daltebex.tools.dao.AbstractDAO;
import de.daltebex.tools.vo.ValueObject;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import snaq.db.ConnectionPool;
import snaq.db.ConnectionPoolManager;

/**
 * Static registry: one shared connection pool manager, plus one cached instance per class name for
 * services, DAOs and value objects.
 */
public class ServiceLocator {

	private static ConnectionPoolManager poolManager = null;
	
	public static ConnectionPoolManager getConnectionPoolManager() throws ServiceNotFoundException  {
		// The default pool settings come from dbpool.properties in the user's home directory.
		return getConnectionPoolManager(new File(System.getProperty("user.home"), "dbpool.properties"));
	}
	
	public static ConnectionPoolManager getConnectionPoolManager(File file) throws ServiceNotFoundException  {
		// The first successful call fixes the manager; later calls ignore their file argument.
		if ( poolManager == null ) {
			try {
				poolManager = ConnectionPoolManager.getInstance(file);
			} catch (IOException e) {
				System.err.println(new StringBuffer("unable to find ConnectionPoolManager: ").append(e).toString());
				throw new ServiceNotFoundException(e);
			}			
		}
		return poolManager;
	}
	
	public static ConnectionPool getPool(String poolName) throws ServiceNotFoundException {
		return getConnectionPoolManager().getPool(poolName);
	}
	
	public static Connection getConnection(String poolName) throws ServiceNotFoundException {
		Connection con = null;
		
		try {
			con = getConnectionPoolManager().getPool(poolName).getConnection();
			// Every connection is handed out with autocommit off, and with serializable isolation
			// where supported, so callers must commit or roll back.
			con.setAutoCommit(false);
			if ( con.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE) ) {
				con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);			
			}			
		} catch (SQLException e) {
			// a connection that could not be set up goes back to the pool
			if (con != null) try { con.close(); } catch (SQLException x) { }
			throw new ServiceNotFoundException(e);
		}
		return con;
	}
	
	public static void releaseConnectionPool() {
		if ( poolManager != null ) {
			poolManager.release();
		}
	}

	public static IService locate(Class clazz) throws ServiceNotFoundException {
		Class c = iServiceClass;
		String msg = "Die zu lokalisierende Klasse implementiert nicht das Interface IService";
		
		// The interface is resolved by name once and kept in a static field for later calls.
		if ( c == null ) {
			try {
				c = Class.forName("de.daltebex.tools.service.IService");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			iServiceClass = c;
		}
		return (IService)locate(c, clazz, services, msg);
	}
	
	public static AbstractDAO locateDAO(Class clazz) throws ServiceNotFoundException {
		Class c = abstractDaoClass;
		String msg = "Die zu lokalisierende Klasse erweitert nicht die Klasse AbstractDAO";
		
		if ( c == null ) {
			try {
				c = Class.forName("de.daltebex.tools.dao.AbstractDAO");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			abstractDaoClass = c;
		}
		
		return (AbstractDAO)locate(c, clazz, daos, msg);
	}
	
	public static ValueObject locateVO(Class clazz) throws ServiceNotFoundException  {
		Class c = valueObjectClass;
		String msg = "Die zu lokalisierende Klasse erweitert nicht die Klasse ValueObject";
		
		if ( c == null ) {
			try {
				c = Class.forName("de.daltebex.tools.vo.ValueObject");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			valueObjectClass = c;
		}
		
		return (ValueObject)locate(c, clazz, vos, msg);
	}

	
	private static HashMap services = new HashMap();
	private static HashMap daos = new HashMap();
	private static HashMap vos = new HashMap();
	
	static Class iServiceClass;
	static Class abstractDaoClass;
	static Class valueObjectClass;
	
	
	/**
	 * Creates instances through the no-argument constructor and caches them by class name, so each
	 * class yields one shared instance. A class of the wrong type is never cached and throws on
	 * every call.
	 */
	private static Object locate(Class declaringClass, Class theClass, HashMap theMap, String errMsg) throws ServiceNotFoundException {
		String className = theClass.getName();
		
		if ( !theMap.containsKey(className) ) {
			try {
				Class clazz = Class.forName(className);
				Object obj = clazz.newInstance();	
				if ( declaringClass.isInstance(obj) ) {
					theMap.put(className, obj);
				} else {
					throw new ServiceNotFoundException(errMsg);
				}
			} catch (ClassNotFoundException e) {
				throw new ServiceNotFoundException(e); 
			} catch (InstantiationException e) {
				throw new ServiceNotFoundException(e); 
			} catch (IllegalAccessException e) {
				throw new ServiceNotFoundException(e); 
			}			
		}
		return theMap.get(className);		
	}

}
