/*
 * Static registry that hands out a lazily created connection pool manager, preconfigured JDBC
 * connections, and one cached instance per class of service, DAO or value object. The pool manager
 * is built on first use from a properties file, by default dbpool.properties in the user's home
 * directory, and then reused. locate, locateDAO and locateVO share one private locate. It
 * instantiates the class through its no-argument constructor, checks the expected type and caches
 * the instance by class name, so repeated requests get the same object.
 */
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

public class ServiceLocator {

	/**
	 * Set by the first successful getConnectionPoolManager call; later calls with a different file
	 * return this same manager.
	 */
	private static ConnectionPoolManager poolManager = null;
	
	public static ConnectionPoolManager getConnectionPoolManager() throws ServiceNotFoundException  {
		return getConnectionPoolManager(new File(System.getProperty("user.home"), "dbpool.properties"));
	}
	
	public static ConnectionPoolManager getConnectionPoolManager(File file) throws ServiceNotFoundException  {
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
			// The connection comes back with auto-commit off, so the caller must commit or roll
			// back, and with serializable isolation where the database supports it.
			con = getConnectionPoolManager().getPool(poolName).getConnection();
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
		// This German message is reported when the instance does not implement IService.
		String msg = "Die zu lokalisierende Klasse implementiert nicht das Interface IService";
		
		return (IService)locate(IService.class, clazz, services, msg);
	}
	
	public static AbstractDAO locateDAO(Class clazz) throws ServiceNotFoundException {
		String msg = "Die zu lokalisierende Klasse erweitert nicht die Klasse AbstractDAO";
		
		return (AbstractDAO)locate(AbstractDAO.class, clazz, daos, msg);
	}
	
	public static ValueObject locateVO(Class clazz) throws ServiceNotFoundException  {
		String msg = "Die zu lokalisierende Klasse erweitert nicht die Klasse ValueObject";
		
		return (ValueObject)locate(ValueObject.class, clazz, vos, msg);
	}

	
	/**
	 * One map per kind of located object, keyed by fully qualified class name.
	 */
	private static HashMap services = new HashMap();
	private static HashMap daos = new HashMap();
	private static HashMap vos = new HashMap();
	
	
	private static Object locate(Class declaringClass, Class theClass, HashMap theMap, String errMsg) throws ServiceNotFoundException {
		String className = theClass.getName();
		
		// Only the first request for a class creates an instance. An instance of the wrong type is
		// not cached, so each later request for that class instantiates it and fails again.
		if ( !theMap.containsKey(className) ) {
			try {
				Class clazz = Class.forName(className);
				// Requires an accessible no-argument constructor; a missing or inaccessible one
				// surfaces as one of the exceptions caught below.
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
