/*
 * Maps one crawler queue's settings (name, rate, rate unit, bucket size, maximum concurrency and
 * timestamps) to a JDO-persisted row, and implements javax.jdo.spi.PersistenceCapable itself. Each
 * public getter and setter delegates to a private static jdoGet/jdoSet helper. Each helper touches
 * the Java field directly when no StateManager is attached, and otherwise routes through the
 * StateManager by the field's absolute index. The indices 0 to 9 follow the alphabetical order of
 * __jdoFieldNamesInit, and that order must stay the same across the name, type and flag arrays and
 * every switch. The static block registers that metadata with JDOImplHelper when the class loads.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.PrimaryKeyed;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Cacheable;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.identity.LongIdentity;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

/**
 * Application identity means the key comes from the id field wrapped in a LongIdentity, and
 * Cacheable("false") keeps instances out of the factory-level second-level cache.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Cacheable("false")
public class Crawler_QueueTable implements PrimaryKeyed, javax.jdo.spi.PersistenceCapable {
	/**
	 * Filled by a database identity column on insert, so it is null on a new object until it has
	 * been persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy=IdGeneratorStrategy.IDENTITY)
	private Long id;
	/**
	 * Stored in a fixed-width CHAR column of length 10.
	 */
	@Persistent
	@Column(jdbcType = "CHAR" ,length=10)
	private String name;
	@Persistent
	private Integer rate;
	/**
	 * Stored as a single CHAR, so it holds one character.
	 */
	@Column(jdbcType = "CHAR" ,length=1)
	@Persistent
	private String rateUnit;
	@Persistent
	private Integer bucketSize;
	@Persistent
	private Integer maxConcurrent;
	@Persistent
	private Date createDate;
	@Persistent
	private Date updateDate;
	
	/**
	 * Plain ints default to 0, yet they are still managed fields 5 and 8 and go through the
	 * StateManager like the others.
	 */
	private int num;
	private int sec;
	
	
	/**
	 * A no-argument constructor is needed because jdoNewInstance and the static registration block
	 * both create instances with it.
	 */
	public Crawler_QueueTable() {
		super();
	}
	

	/**
	 * Writes the fields directly instead of using the setters; this is equivalent here because no
	 * StateManager is attached during construction, and both dates stay null.
	 */
	public Crawler_QueueTable(Long id, String name, Integer rate,
			String rateUnit, Integer bucketSize, Integer maxConcurrent) {
		super();
		this.id = id;
		this.name = name;
		this.rate = rate;
		this.rateUnit = rateUnit;
		this.bucketSize = bucketSize;
		this.maxConcurrent = maxConcurrent;
	}


	/**
	 * The id read never consults the StateManager; it always returns the field as held in memory.
	 */
	public Long getId() {
		return jdoGetid(this);
	}

	/**
	 * With a StateManager attached, the new key goes through setObjectField for index 2 rather
	 * than being written directly.
	 */
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public String getName() {
		return jdoGetname(this);
	}

	public void setName(String name) {
		jdoSetname(this, name);
	}

	public Integer getRate() {
		return jdoGetrate(this);
	}

	public void setRate(Integer rate) {
		jdoSetrate(this, rate);
	}

	public String getRateUnit() {
		return jdoGetrateUnit(this);
	}

	public void setRateUnit(String rateUnit) {
		jdoSetrateUnit(this, rateUnit);
	}

	public Integer getBucketSize() {
		return jdoGetbucketSize(this);
	}

	public void setBucketSize(Integer bucketSize) {
		jdoSetbucketSize(this, bucketSize);
	}

	public Integer getMaxConcurrent() {
		return jdoGetmaxConcurrent(this);
	}

	public void setMaxConcurrent(Integer maxConcurrent) {
		jdoSetmaxConcurrent(this, maxConcurrent);
	}

	public Date getCreateDate() {
		return jdoGetcreateDate(this);
	}

	public void setCreateDate(Date createDate) {
		jdoSetcreateDate(this, createDate);
	}

	public Date getUpdateDate() {
		return jdoGetupdateDate(this);
	}

	public void setUpdateDate(Date updateDate) {
		jdoSetupdateDate(this, updateDate);
	}


	/**
	 * Reads field 5, so a persistent instance whose num is not loaded asks the StateManager for
	 * it.
	 */
	public int getNum() {
		return jdoGetnum(this);
	}


	public void setNum(int num) {
		jdoSetnum(this, num);
	}


	public int getSec() {
		return jdoGetsec(this);
	}


	public void setSec(int sec) {
		jdoSetsec(this, sec);
	}


	/**
	 * Satisfies PrimaryKeyed by returning the same Long that backs the LongIdentity object id.
	 */
	@Override
	public Object primaryKey() {
		return this.getId();
	}
	
	
	
	/**
	 * Hands the key from a LongIdentity to the consumer as field 2, which is id's index; any other
	 * identity class, including null, raises ClassCastException.
	 */
	public void jdoCopyKeyFieldsFromObjectId(final javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer fc, final Object oid) {
		if (fc == null) {
			throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
		}
		if (!(oid instanceof LongIdentity)) {
			throw new ClassCastException("oid is not instanceof javax.jdo.identity.LongIdentity");
		}
		LongIdentity o = (LongIdentity) oid;
		fc.storeObjectField(2, o.getKey());
	}

	/**
	 * Used by jdoNewInstance(sm, oid) to seed id straight from the identity without going through
	 * the StateManager.
	 */
	protected void jdoCopyKeyFieldsFromObjectId(final Object oid) {
		if (!(oid instanceof LongIdentity)) {
			throw new ClassCastException("key class is not javax.jdo.identity.LongIdentity or null");
		}
		LongIdentity o = (LongIdentity) oid;
		this.id = o.getKey();
	}

	/**
	 * Both overloads always throw because a single-field LongIdentity carries the key itself and
	 * offers nothing to copy into.
	 */
	public void jdoCopyKeyFieldsToObjectId(final Object oid) {
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}
	
	public void jdoCopyKeyFieldsToObjectId(final javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier fs, final Object oid){
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	/**
	 * Each of these state queries returns null or false on a transient instance (no StateManager)
	 * and otherwise asks the StateManager.
	 */
	public final java.lang.Object jdoGetObjectId() {
		if (jdoStateManager != null) {
			return jdoStateManager.getObjectId(this);
		}
		return null;
	}

	public final java.lang.Object jdoGetVersion() {
		if (jdoStateManager != null) {
			return jdoStateManager.getVersion(this);
		}
		return null;
	}

	protected final void jdoPreSerialize() {
		if (jdoStateManager != null) {
			jdoStateManager.preSerialize(this);
		}
	}

	public final javax.jdo.PersistenceManager jdoGetPersistenceManager() {
		return (jdoStateManager != null) ? (PersistenceManager) jdoStateManager.getPersistenceManager(this) : null;
	}

	public final java.lang.Object jdoGetTransactionalObjectId() {
		return (jdoStateManager != null) ? jdoStateManager.getTransactionalObjectId(this) : null;
	}

	public final boolean jdoIsDeleted() {
		return (jdoStateManager != null) ? jdoStateManager.isDeleted(this) : false;
	}

	public final boolean jdoIsDirty() {
		if (jdoStateManager != null) {
			return jdoStateManager.isDirty(this);
		}
		return false;
	}

	public final boolean jdoIsNew() {
		return (jdoStateManager != null) ? jdoStateManager.isNew(this) : false;
	}

	public final boolean jdoIsPersistent() {
		return (jdoStateManager != null) ? jdoStateManager.isPersistent(this) : false;
	}

	public final boolean jdoIsTransactional() {
		return (jdoStateManager != null) ? jdoStateManager.isTransactional(this) : false;
	}

	public void jdoMakeDirty(final String fieldName) {
		if (jdoStateManager != null) {
			jdoStateManager.makeDirty(this, fieldName);
		}
	}

	/**
	 * Wraps the current id in memory, so the result reflects whatever id holds at the moment of
	 * the call.
	 */
	public java.lang.Object jdoNewObjectIdInstance() {
		return new LongIdentity(this.getClass(), id);
	}

	/**
	 * A String key goes to the String constructor of LongIdentity, which parses it; any other
	 * non-null key is cast to Long, so another type fails with ClassCastException.
	 */
	public java.lang.Object jdoNewObjectIdInstance(final java.lang.Object key) {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		if (!(key instanceof String)) {
			return new LongIdentity(this.getClass(), (java.lang.Long) key);
		} else {
			return new LongIdentity(this.getClass(), (java.lang.String) key);
		}
	}

	/**
	 * Walks the indices from last to first, sending each field's value to the StateManager; an
	 * empty array does nothing, and a null StateManager surfaces from jdoProvideField.
	 */
	public final void jdoProvideFields(final int[] fieldNumbers) {
		if (fieldNumbers == null) {
			throw new IllegalArgumentException("argment is null");
		}
		for (int i = fieldNumbers.length - 1; i >= 0; --i) {
			jdoProvideField(fieldNumbers[i]);
		}
	}

	/**
	 * Walks the indices in order; the size check returns early on an empty array because the
	 * do-while would otherwise read element 0.
	 */
	public final void jdoReplaceFields(final int[] fieldNumbers) {
		if (fieldNumbers == null) {
			throw new IllegalArgumentException("argument is null");
		}
		int size = fieldNumbers.length;
		if (size <= 0) {
			return;
		}
		int i = 0;
		do {
			this.jdoReplaceField(fieldNumbers[i]);
		} while (++i < size);
	}

	/**
	 * Only refreshes jdoFlags when a StateManager is attached; otherwise the current value is
	 * kept.
	 */
	public final void jdoReplaceFlags() {
		if (jdoStateManager != null) {
			jdoFlags = jdoStateManager.replacingFlags(this);
		}
	}

	/**
	 * Synchronized so two callers cannot swap managers at the same time. An existing manager
	 * decides on its own replacement, and its answer becomes the new jdoStateManager.
	 */
	public final synchronized void jdoReplaceStateManager(final javax.jdo.spi.StateManager sm) {
		if (this.jdoStateManager != null) {
			this.jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
			return;
		}
		// A first attachment is checked with JDOImplHelper before the field is set, and it sets
		// jdoFlags to 1 so the accessors start routing reads through the StateManager.
		JDOImplHelper.checkAuthorizedStateManager(sm);
		this.jdoStateManager = sm;
		this.jdoFlags = 1;
	}

	/**
	 * Detachment is not supported here, so an instance never reports itself as detached.
	 */
	public boolean jdoIsDetached() {
		return false;
	}

	/**
	 * Used on the prototype registered in the static block, so the returned object is new and
	 * bound to sm with jdoFlags 1.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(final javax.jdo.spi.StateManager sm) {
		Crawler_QueueTable result = new Crawler_QueueTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}

	/**
	 * Same as the single-argument form, and then copies the key out of oid, which must be a
	 * LongIdentity.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(final javax.jdo.spi.StateManager sm, java.lang.Object oid) {
		Crawler_QueueTable result = new Crawler_QueueTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		result.jdoCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	/**
	 * Pulls a value from the StateManager into the field with that index; the typed replacing call
	 * must match the field's type, with int for 5 and 8, String for 4 and 7, and Object for the
	 * rest.
	 */
	public void jdoReplaceField(final int index) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}

		switch (index) {
			case 0:
				this.bucketSize = (java.lang.Integer) jdoStateManager.replacingObjectField(this, index);
				break;
			case 1:
				this.createDate = (java.util.Date) jdoStateManager.replacingObjectField(this, index);
				break;
			case 2:
				this.id = (java.lang.Long) jdoStateManager.replacingObjectField(this, index);
				break;
			case 3:
				this.maxConcurrent = (java.lang.Integer) jdoStateManager.replacingObjectField(this, index);
				break;
			case 4:
				this.name = (java.lang.String) jdoStateManager.replacingStringField(this, index);
				break;
			case 5:
				this.num = (int) jdoStateManager.replacingIntField(this, index);
				break;
			case 6:
				this.rate = (java.lang.Integer) jdoStateManager.replacingObjectField(this, index);
				break;
			case 7:
				this.rateUnit = (java.lang.String) jdoStateManager.replacingStringField(this, index);
				break;
			case 8:
				this.sec = (int) jdoStateManager.replacingIntField(this, index);
				break;
			case 9:
				this.updateDate = (java.util.Date) jdoStateManager.replacingObjectField(this, index);
				break;
			default:
				// Any index outside 0 to 9 is rejected, for example 10 gives "out of field index
				// :10".
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(index).toString());
		}
	}

	/**
	 * The mirror of jdoReplaceField: it pushes the current value of the indexed field to the
	 * StateManager with the matching typed call.
	 */
	public void jdoProvideField(final int index) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}

		switch (index) {
			case 0:
				jdoStateManager.providedObjectField(this, index, this.bucketSize);
				break;
			case 1:
				jdoStateManager.providedObjectField(this, index, this.createDate);
				break;
			case 2:
				jdoStateManager.providedObjectField(this, index, this.id);
				break;
			case 3:
				jdoStateManager.providedObjectField(this, index, this.maxConcurrent);
				break;
			case 4:
				jdoStateManager.providedStringField(this, index, this.name);
				break;
			case 5:
				jdoStateManager.providedIntField(this, index, this.num);
				break;
			case 6:
				jdoStateManager.providedObjectField(this, index, this.rate);
				break;
			case 7:
				jdoStateManager.providedStringField(this, index, this.rateUnit);
				break;
			case 8:
				jdoStateManager.providedIntField(this, index, this.sec);
				break;
			case 9:
				jdoStateManager.providedObjectField(this, index, this.updateDate);
				break;
			default:
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(index).toString());
		}
	}

	/**
	 * Copies one field by index from another instance; it does no StateManager or null checks, so
	 * its callers must make them.
	 */
	protected final void jdoCopyField(final Crawler_QueueTable other, final int index) {
		switch (index) {
			case 0:
				this.bucketSize = other.bucketSize;
				return;
			case 1:
				this.createDate = other.createDate;
				return;
			case 2:
				this.id = other.id;
				return;
			case 3:
				this.maxConcurrent = other.maxConcurrent;
				return;
			case 4:
				this.name = other.name;
				return;
			case 5:
				this.num = other.num;
				return;
			case 6:
				this.rate = other.rate;
				return;
			case 7:
				this.rateUnit = other.rateUnit;
				return;
			case 8:
				this.sec = other.sec;
				return;
			case 9:
				this.updateDate = other.updateDate;
				return;
			default:
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(index).toString());
		}
	}

	/**
	 * Copies the listed fields from other in reverse index order after checking that both
	 * instances share one StateManager. A null fieldNumbers raises IllegalStateException here, not
	 * IllegalArgumentException.
	 */
	public void jdoCopyFields(final java.lang.Object other, final int[] fieldNumbers) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		if (fieldNumbers == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(other instanceof Crawler_QueueTable)) {
			throw new IllegalArgumentException("object is not an object of type com.evsaro.crawler.model.Crawler_QueueTable");
		}
		Crawler_QueueTable o = (Crawler_QueueTable) other;
		if (this.jdoStateManager != o.jdoStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}

		for (int i = fieldNumbers.length - 1; i >= 0; --i) {
			jdoCopyField(o, fieldNumbers[i]);
		}
	}

	/**
	 * The position of each name is that field's absolute index, so bucketSize is 0 and updateDate
	 * is 9; inserting a field means renumbering every switch and accessor.
	 */
	private static final java.lang.String[] __jdoFieldNamesInit() {
		return new java.lang.String[]{"bucketSize", "createDate", "id", "maxConcurrent", "name", "num", "rate", "rateUnit", "sec", "updateDate"};
	}

	/**
	 * Types line up by position with the names; num and sec use int.class because they are
	 * primitives.
	 */
	private static final java.lang.Class[] __jdoFieldTypesInit() {
		return new java.lang.Class[]{
			___jdo$loadClass("java.lang.Integer"),
			___jdo$loadClass("java.util.Date"),
			___jdo$loadClass("java.lang.Long"),
			___jdo$loadClass("java.lang.Integer"),
			___jdo$loadClass("java.lang.String"),
			int.class,
			___jdo$loadClass("java.lang.Integer"),
			___jdo$loadClass("java.lang.String"),
			int.class,
			___jdo$loadClass("java.util.Date")
		};
	}

	/**
	 * Per-field JDO flags, in the same order as the field names.
	 */
	private static final byte[] __jdoFieldFlagsInit() {
		return new byte[]{21, 21, 24, 21, 21, 21, 21, 21, 21, 21};
	}

	/**
	 * No persistent superclass, so absolute and relative field numbers are the same.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return 0;
	}

	/**
	 * Builds a new names array on each call and returns its length, which is 10.
	 */
	protected static int jdoGetManagedFieldCount() {
		return __jdoFieldNamesInit().length;
	}

	private static java.lang.Class __jdoPersistenceCapableSuperclassInit() {
		return null;
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be called from static
	 * initializers.
	 */
	public static java.lang.Class ___jdo$loadClass(final java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException forName) {
			throw new java.lang.NoClassDefFoundError(forName.getMessage());
		}
	}

	/**
	 * Transient, so the StateManager and flags are never stored or serialized with the instance
	 * data.
	 */
	protected transient StateManager jdoStateManager;
	/**
	 * Set to 1 when a StateManager is bound. The getters treat a value of 0 or less as "read the
	 * field", and the setters treat exactly 0 as "write the field".
	 */
	protected transient byte jdoFlags;
	private static final byte[] jdoFieldFlags;
	private static final Class jdoPersistenceCapableSuperclass;
	private static final java.lang.Class[] jdoFieldTypes;
	private static final java.lang.String[] jdoFieldNames;
	private static final int jdoInheritedFieldCount;

	static {
		// Fills the metadata arrays before registerClass, which needs them all, and passes a
		// prototype instance whose jdoNewInstance methods create managed objects.
		jdoFieldNames = __jdoFieldNamesInit();
		jdoFieldTypes = __jdoFieldTypesInit();
		jdoFieldFlags = __jdoFieldFlagsInit();
		jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_QueueTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
				jdoPersistenceCapableSuperclass, new Crawler_QueueTable());
	}

	private Object jdoSuperClone() throws CloneNotSupportedException {
		Crawler_QueueTable result = (Crawler_QueueTable) super.clone();
		result.jdoFlags = 0;
		result.jdoStateManager = null;
		return result;
	}

	/**
	 * Example: with jdoFlags 1, a StateManager attached and field 0 not loaded, the call returns
	 * getObjectField(this, 0, bucketSize); once isLoaded(this, 0) is true, the field is read
	 * directly.
	 */
	private static Integer jdoGetbucketSize(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 0)) {
			return jdoThis.bucketSize;
		}
		return (Integer) jdoThis.jdoStateManager.getObjectField(jdoThis, 0, jdoThis.bucketSize);
	}

	/**
	 * With jdoFlags nonzero and a StateManager present, the write is passed to setObjectField
	 * along with the old value, and the StateManager decides the outcome. Otherwise the field is
	 * assigned directly.
	 */
	private static void jdoSetbucketSize(Crawler_QueueTable jdoThis, Integer bucketSize) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.bucketSize = bucketSize;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 0, jdoThis.bucketSize, bucketSize);
	}

	private static Date jdoGetcreateDate(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 1)) {
			return jdoThis.createDate;
		}
		return (java.util.Date) jdoThis.jdoStateManager.getObjectField(jdoThis, 1, jdoThis.createDate);
	}

	private static void jdoSetcreateDate(Crawler_QueueTable jdoThis, Date createDate) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.createDate = createDate;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 1, jdoThis.createDate, createDate);
	}

	/**
	 * The key field skips the loaded check, since a managed instance always has its identity field
	 * filled.
	 */
	private static Long jdoGetid(Crawler_QueueTable jdoThis) {
		return jdoThis.id;
	}

	/**
	 * Unlike the other setters, this one ignores jdoFlags and checks only whether a StateManager
	 * is attached.
	 */
	private static void jdoSetid(Crawler_QueueTable jdoThis, Long id) {
		if (jdoThis.jdoStateManager == null) {
			jdoThis.id = id;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 2, jdoThis.id, id);
	}

	private static Integer jdoGetmaxConcurrent(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 3)) {
			return jdoThis.maxConcurrent;
		}
		return (Integer) jdoThis.jdoStateManager.getObjectField(jdoThis, 3, jdoThis.maxConcurrent);
	}

	private static void jdoSetmaxConcurrent(Crawler_QueueTable jdoThis, Integer maxConcurrent) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.maxConcurrent = maxConcurrent;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 3, jdoThis.maxConcurrent, maxConcurrent);
	}

	private static String jdoGetname(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 4)) {
			return jdoThis.name;
		}
		return (java.lang.String) jdoThis.jdoStateManager.getStringField(jdoThis, 4, jdoThis.name);
	}

	private static void jdoSetname(Crawler_QueueTable jdoThis, String name) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.name = name;
			return;
		}
		jdoThis.jdoStateManager.setStringField(jdoThis, 4, jdoThis.name, name);
	}

	/**
	 * Uses getIntField because num is a primitive, and the in-memory value is passed along as the
	 * current value.
	 */
	private static int jdoGetnum(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 5)) {
			return jdoThis.num;
		}
		return (int) jdoThis.jdoStateManager.getIntField(jdoThis, 5, jdoThis.num);
	}

	private static void jdoSetnum(Crawler_QueueTable jdoThis, int num) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.num = num;
			return;
		}
		jdoThis.jdoStateManager.setIntField(jdoThis, 5, jdoThis.num, num);
	}

	private static Integer jdoGetrate(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 6)) {
			return jdoThis.rate;
		}
		return (Integer) jdoThis.jdoStateManager.getObjectField(jdoThis, 6, jdoThis.rate);
	}

	private static void jdoSetrate(Crawler_QueueTable jdoThis, Integer rate) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.rate = rate;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 6, jdoThis.rate, rate);
	}

	private static String jdoGetrateUnit(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 7)) {
			return jdoThis.rateUnit;
		}
		return (java.lang.String) jdoThis.jdoStateManager.getStringField(jdoThis, 7, jdoThis.rateUnit);
	}

	private static void jdoSetrateUnit(Crawler_QueueTable jdoThis, String rateUnit) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.rateUnit = rateUnit;
			return;
		}
		jdoThis.jdoStateManager.setStringField(jdoThis, 7, jdoThis.rateUnit, rateUnit);
	}

	/**
	 * Reads field 8 in the same way as num, using the int-typed StateManager call.
	 */
	private static int jdoGetsec(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 8)) {
			return jdoThis.sec;
		}
		return (int) jdoThis.jdoStateManager.getIntField(jdoThis, 8, jdoThis.sec);
	}

	private static void jdoSetsec(Crawler_QueueTable jdoThis, int sec) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.sec = sec;
			return;
		}
		jdoThis.jdoStateManager.setIntField(jdoThis, 8, jdoThis.sec, sec);
	}

	private static Date jdoGetupdateDate(Crawler_QueueTable jdoThis) {
		if (jdoThis.jdoFlags <= 0 || jdoThis.jdoStateManager == null || jdoThis.jdoStateManager.isLoaded(jdoThis, 9)) {
			return jdoThis.updateDate;
		}
		return (java.util.Date) jdoThis.jdoStateManager.getObjectField(jdoThis, 9, jdoThis.updateDate);
	}

	private static void jdoSetupdateDate(Crawler_QueueTable jdoThis, Date updateDate) {
		if (jdoThis.jdoFlags == 0 || jdoThis.jdoStateManager == null) {
			jdoThis.updateDate = updateDate;
			return;
		}
		jdoThis.jdoStateManager.setObjectField(jdoThis, 9, jdoThis.updateDate, updateDate);
	}
}
