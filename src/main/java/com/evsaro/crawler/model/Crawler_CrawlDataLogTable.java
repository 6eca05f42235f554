/*
 * Holds one persisted log row of counters, dates and names for a crawl task, identified by a Long
 * key that the datastore generates. The public getters and setters pass through private static
 * accessors. Each accessor either touches the field directly or goes through the attached
 * StateManager, which can load a field on first read and record each change. Every persistent
 * field has a number from 0 to 14, taken from the alphabetical order of the field names. That
 * numbering is shared by the name, type and flag tables, the replace, provide and copy switches,
 * and the accessors, so all of them must change together. A static block registers the class with
 * JDOImplHelper when the class is initialised.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.PrimaryKeyed;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

/**
 * Application identity makes the id field the object's identity, wrapped in a LongIdentity by the
 * key-copy and new-id methods below.
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION)
public class Crawler_CrawlDataLogTable implements PrimaryKeyed, javax.jdo.spi.PersistenceCapable
{
    
    /**
     * The datastore fills this from an identity column; it is field number 4 everywhere in the
     * switches and tables.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;
    
    /**
     * Field number 9.
     */
    @Persistent
    private Long siteId;
    
    /**
     * Mapped to a VARCHAR column of length 30; field number 10, handled through the
     * String-specific StateManager calls.
     */
    @Persistent
    @Column(jdbcType="VARCHAR", length = 30)
    private String taskName;
    
    /**
     * Field number 12.
     */
    @Persistent
    private Integer urlException;
    
    /**
     * Field number 8.
     */
    @Persistent
    private Integer rulesError;
    
    /**
     * Field number 2.
     */
    @Persistent
    private Integer deploySuccess;
    
    /**
     * Field number 0, the first entry in the alphabetical field tables.
     */
    @Persistent
    private Date createDate;
    
    /**
     * Field number 3.
     */
    @Persistent
    private Date finishDate;
    
    /**
     * Field number 11.
     */
    @Persistent
    private Date updateDate;
    
    /**
     * Field number 13.
     */
    @Persistent
    private Integer urlQueueIn;
    
    /**
     * Field number 14, the last index accepted by the field switches.
     */
    @Persistent
    private Integer urlQueueOut;
    
    /**
     * Field number 1.
     */
    @Persistent
    private Integer dataCount;
    
    /**
     * Mapped to a VARCHAR column of length 15; field number 6, a String field.
     */
    @Persistent
    @Column(jdbcType="VARCHAR", length = 15)
    private String queueName;
    
    /**
     * Field number 5.
     */
    @Persistent
    private Boolean isFinished;
    
    /**
     * Stored as text with no column length set here; field number 7, a String field.
     */
    @Persistent
    private String rate;

	/**
	 * @return the id
	 */
	public Long getId() {
	    // Reads the field directly; the id accessor never asks the StateManager to load a value.
	    return jdoGetid(this);
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
	    // When the object is managed, the StateManager receives the old and new id under field
	    // number 4 instead of a plain assignment.
	    jdoSetid(this, id);
	}

	

	
	/**
	 * @return the siteId
	 */
	public Long getSiteId() {
	    // When managed and not yet loaded, this read can make the StateManager fetch field 9.
	    return jdoGetsiteId(this);
	}

	/**
	 * @param siteId the siteId to set
	 */
	public void setSiteId(Long siteId) {
	    // When managed and flagged, the change is handed to the StateManager so it can track the
	    // update.
	    jdoSetsiteId(this, siteId);
	}

	/**
	 * @return the taskName
	 */
	public String getTaskName() {
	    // May load field 10 through the StateManager's String path.
	    return jdoGettaskName(this);
	}

	/**
	 * @param taskName the taskName to set
	 */
	public void setTaskName(String taskName) {
	    jdoSettaskName(this, taskName);
	}


	

	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
	    // May load field 0 on first access while the object is managed.
	    return jdoGetcreateDate(this);
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
	    jdoSetcreateDate(this, createDate);
	}

	/**
	 * @return the updateDate
	 */
	public Date getUpdateDate() {
	    return jdoGetupdateDate(this);
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
	    jdoSetupdateDate(this, updateDate);
	}

	/**
	 * @return the finishDate
	 */
	public Date getFinishDate() {
	    return jdoGetfinishDate(this);
	}

	/**
	 * @param finishDate the finishDate to set
	 */
	public void setFinishDate(Date finishDate) {
	    jdoSetfinishDate(this, finishDate);
	}

	

	/**
	 * @return the urlQueueIn
	 */
	public Integer getUrlQueueIn() {
	    // May load field 13 on first access while managed.
	    return jdoGeturlQueueIn(this);
	}

	/**
	 * @param urlQueueIn the urlQueueIn to set
	 */
	public void setUrlQueueIn(Integer urlQueueIn) {
	    jdoSeturlQueueIn(this, urlQueueIn);
	}

	/**
	 * @return the urlQueueOut
	 */
	public Integer getUrlQueueOut() {
	    return jdoGeturlQueueOut(this);
	}

	/**
	 * @param urlQueueOut the urlQueueOut to set
	 */
	public void setUrlQueueOut(Integer urlQueueOut) {
	    jdoSeturlQueueOut(this, urlQueueOut);
	}

	/**
	 * @return the dataCount
	 */
	public Integer getDataCount() {
	    return jdoGetdataCount(this);
	}

	/**
	 * @param dataCount the dataCount to set
	 */
	public void setDataCount(Integer dataCount) {
	    jdoSetdataCount(this, dataCount);
	}

	/**
	 * @return the queueName
	 */
	public String getQueueName() {
	    // May load field 6 through the String path.
	    return jdoGetqueueName(this);
	}

	/**
	 * @param queueName the queueName to set
	 */
	public void setQueueName(String queueName) {
	    jdoSetqueueName(this, queueName);
	}


	/**
	 * @return the urlException
	 */
	public Integer getUrlException() {
	    return jdoGeturlException(this);
	}

	/**
	 * @param urlException the urlException to set
	 */
	public void setUrlException(Integer urlException) {
	    jdoSeturlException(this, urlException);
	}

	/**
	 * @return the rulesError
	 */
	public Integer getRulesError() {
	    return jdoGetrulesError(this);
	}

	/**
	 * @param rulesError the rulesError to set
	 */
	public void setRulesError(Integer rulesError) {
	    jdoSetrulesError(this, rulesError);
	}

	/**
	 * @return the deploySuccess
	 */
	public Integer getDeploySuccess() {
	    return jdoGetdeploySuccess(this);
	}

	/**
	 * @param deploySuccess the deploySuccess to set
	 */
	public void setDeploySuccess(Integer deploySuccess) {
	    jdoSetdeploySuccess(this, deploySuccess);
	}

	/**
	 * @return the isFinished
	 */
	public Boolean getIsFinished() {
	    // May load field 5 on first access while managed.
	    return jdoGetisFinished(this);
	}

	/**
	 * @param isFinished the isFinished to set
	 */
	public void setIsFinished(Boolean isFinished) {
	    jdoSetisFinished(this, isFinished);
	}

	/**
	 * @return the rate
	 */
	public String getRate() {
	    // May load field 7 through the String path.
	    return jdoGetrate(this);
	}

	/**
	 * @param rate the rate to set
	 */
	public void setRate(String rate) {
	    jdoSetrate(this, rate);
	}



    /* (non-Javadoc)
     * @see com.evsaro.common.datastore.PrimaryKeyed#primaryKey()
     */
    @Override
    public Object primaryKey() {
	// Returns the raw Long id, not a LongIdentity, so it is null until an id has been set or
	// generated.
	return jdoGetid(this);
    }
    
    /**
     * Null while the object is unmanaged; every jdo query and status method below falls back to
     * null or false in that case. Transient, so it is never serialized.
     */
    protected transient StateManager jdoStateManager;
    
    /**
     * The getters consult the StateManager only when this is above 0, and the setters only when it
     * is non-zero. It becomes 1 on attach, 0 on clone, and whatever the StateManager returns in
     * jdoReplaceFlags.
     */
    protected transient byte jdoFlags;

    /**
     * Moves the LongIdentity's key into the consumer as field 4. A null or non-LongIdentity oid
     * fails the instanceof test and raises ClassCastException.
     */
    public void jdoCopyKeyFieldsFromObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer fc, Object k)
    {
        if (fc == null)
            throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
        if (!(k instanceof javax.jdo.identity.LongIdentity))
            throw new ClassCastException("oid is not instanceof javax.jdo.identity.LongIdentity");
        javax.jdo.identity.LongIdentity o = (javax.jdo.identity.LongIdentity)k;
        fc.storeObjectField(4, o.getKey());
    }

    /**
     * Writes the identity's key straight into id without the StateManager; used by
     * jdoNewInstance(sm, obj). A null key fails the instanceof check.
     */
    protected void jdoCopyKeyFieldsFromObjectId(Object key)
    {
        if (!(key instanceof javax.jdo.identity.LongIdentity))
            throw new ClassCastException("key class is not javax.jdo.identity.LongIdentity or null");
        javax.jdo.identity.LongIdentity k = (javax.jdo.identity.LongIdentity)key;
        this.id = k.getKey();
    }

    /**
     * Always throws, because with a single Long key the identity is built from id by
     * jdoNewObjectIdInstance instead.
     */
    public void jdoCopyKeyFieldsToObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier fs, Object oid)
    {
        throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
    }

    /**
     * Always throws, for the same single-field-identity reason as the overload above.
     */
    public void jdoCopyKeyFieldsToObjectId(Object oid)
    {
        throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
    }

    /**
     * Null for an unmanaged instance; otherwise the StateManager supplies the identity.
     */
    public final Object jdoGetObjectId()
    {
        if (this.jdoStateManager != null)
            return this.jdoStateManager.getObjectId(this);
        return null;
    }

    /**
     * Null when unmanaged; otherwise the StateManager reports the version.
     */
    public final Object jdoGetVersion()
    {
        if (this.jdoStateManager != null)
            return this.jdoStateManager.getVersion(this);
        return null;
    }

    /**
     * Lets the StateManager act on the instance before it is serialized; does nothing when
     * unmanaged.
     */
    protected final void jdoPreSerialize()
    {
        if (this.jdoStateManager != null)
            this.jdoStateManager.preSerialize(this);
    }

    /**
     * Null when unmanaged, so callers can use it to test whether the object belongs to a
     * PersistenceManager.
     */
    public final PersistenceManager jdoGetPersistenceManager()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.getPersistenceManager(this) : null;
    }

    public final Object jdoGetTransactionalObjectId()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.getTransactionalObjectId(this) : null;
    }

    /**
     * This and the following status checks return false for an unmanaged instance rather than
     * throwing.
     */
    public final boolean jdoIsDeleted()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.isDeleted(this) : false;
    }

    public final boolean jdoIsDirty()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.isDirty(this) : false;
    }

    public final boolean jdoIsNew()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.isNew(this) : false;
    }

    public final boolean jdoIsPersistent()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.isPersistent(this) : false;
    }

    public final boolean jdoIsTransactional()
    {
        return this.jdoStateManager != null ? this.jdoStateManager.isTransactional(this) : false;
    }

    /**
     * These tables are parallel arrays indexed by field number, and their order must match the
     * switch cases below.
     */
    private static final String[] jdoFieldNames = __jdoFieldNamesInit();

    private static final Class[] jdoFieldTypes = __jdoFieldTypesInit();

    private static final byte[] jdoFieldFlags = __jdoFieldFlagsInit();

    /**
     * Zero, because there is no persistent superclass, so this class's field numbers start at 0.
     */
    private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();

    private static final Class jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();

    static {
	// Runs once at class initialisation and hands the metadata tables and a prototype instance to
	// JDOImplHelper. The prototype is the object whose jdoNewInstance methods create managed
	// copies.
	JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_CrawlDataLogTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new Crawler_CrawlDataLogTable());
    }

    /**
     * Marks a field dirty by name through the StateManager; ignored while unmanaged.
     */
    public void jdoMakeDirty(String fieldName)
    {
        if (this.jdoStateManager != null)
            this.jdoStateManager.makeDirty(this, fieldName);
    }

    /**
     * Builds the identity from the current id value using this object's runtime class.
     */
    public Object jdoNewObjectIdInstance()
    {
        return new javax.jdo.identity.LongIdentity(getClass(), this.id);
    }

    /**
     * A null key is rejected. A String key goes to LongIdentity's String constructor, so "42"
     * gives key 42. Any other key is cast to Long, so an Integer key raises ClassCastException.
     */
    public Object jdoNewObjectIdInstance(Object newKey)
    {
        if (newKey == null)
            throw new IllegalArgumentException("key is null");
        if (!(newKey instanceof String))
            return new javax.jdo.identity.LongIdentity(getClass(), (Long)newKey);
        return new javax.jdo.identity.LongIdentity(getClass(), (String)newKey);
    }

    /**
     * Walks the array from last to first, asking each field to be handed to the StateManager; an
     * empty array does nothing.
     */
    public final void jdoProvideFields(int[] arg)
    {
        if (arg == null)
            throw new IllegalArgumentException("argment is null");
        for (int i = arg.length - 1; i >= 0; i--)
            jdoProvideField(arg[i]);
    }

    /**
     * Walks the array from first to last, letting the StateManager overwrite each numbered field.
     */
    public final void jdoReplaceFields(int[] arg)
    {
        if (arg == null)
            throw new IllegalArgumentException("argument is null");
        for (int i = 0; i < arg.length; i++)
            jdoReplaceField(arg[i]);
    }

    /**
     * Only a managed instance takes new flags; an unmanaged one keeps its current value.
     */
    public final void jdoReplaceFlags()
    {
        if (this.jdoStateManager != null)
            this.jdoFlags = this.jdoStateManager.replacingFlags(this);
    }

    /**
     * Synchronized so that two threads cannot attach different managers at the same time. If a
     * manager is already present, that manager decides what replaces it. Otherwise the new one is
     * checked by JDOImplHelper, attached, and the flags are set to 1.
     */
    public final synchronized void jdoReplaceStateManager(StateManager sm)
    {
        if (this.jdoStateManager != null) {
            this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, sm);
        } else {
            JDOImplHelper.checkAuthorizedStateManager(sm);
            this.jdoStateManager = sm;
            this.jdoFlags = 1;
        }
    }

    /**
     * This class always reports that it is not detached.
     */
    public boolean jdoIsDetached()
    {
        return false;
    }

    /**
     * Called on the registered prototype to make a blank instance that is already bound to sm with
     * flags 1, so its accessors route through sm.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm)
    {
        Crawler_CrawlDataLogTable result = new Crawler_CrawlDataLogTable();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }

    /**
     * Like the single-argument form, but also seeds id from obj, which must be a LongIdentity or
     * the key copy throws.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj)
    {
        Crawler_CrawlDataLogTable result = new Crawler_CrawlDataLogTable();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }

    /**
     * Writes a value supplied by the StateManager into the numbered field. Cases 6, 7 and 10 use
     * the String call; the rest cast the returned Object to the field's type. Calling this
     * unmanaged, or with an index outside 0 to 14, throws.
     */
    public void jdoReplaceField(int index)
    {
        if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        switch (index)
        {
        case 0:
            this.createDate = ((Date)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 1:
            this.dataCount = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 2:
            this.deploySuccess = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 3:
            this.finishDate = ((Date)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 4:
            this.id = ((Long)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 5:
            this.isFinished = ((Boolean)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 6:
            this.queueName = this.jdoStateManager.replacingStringField(this, index);
            break;
        case 7:
            this.rate = this.jdoStateManager.replacingStringField(this, index);
            break;
        case 8:
            this.rulesError = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 9:
            this.siteId = ((Long)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 10:
            this.taskName = this.jdoStateManager.replacingStringField(this, index);
            break;
        case 11:
            this.updateDate = ((Date)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 12:
            this.urlException = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 13:
            this.urlQueueIn = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        case 14:
            this.urlQueueOut = ((Integer)this.jdoStateManager.replacingObjectField(this, index));
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * The reverse of jdoReplaceField: passes the current value of the numbered field to the
     * StateManager, using the same numbering and the same String or Object split.
     */
    public void jdoProvideField(int index)
    {
        if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        switch (index)
        {
        case 0:
            this.jdoStateManager.providedObjectField(this, index, this.createDate);
            break;
        case 1:
            this.jdoStateManager.providedObjectField(this, index, this.dataCount);
            break;
        case 2:
            this.jdoStateManager.providedObjectField(this, index, this.deploySuccess);
            break;
        case 3:
            this.jdoStateManager.providedObjectField(this, index, this.finishDate);
            break;
        case 4:
            this.jdoStateManager.providedObjectField(this, index, this.id);
            break;
        case 5:
            this.jdoStateManager.providedObjectField(this, index, this.isFinished);
            break;
        case 6:
            this.jdoStateManager.providedStringField(this, index, this.queueName);
            break;
        case 7:
            this.jdoStateManager.providedStringField(this, index, this.rate);
            break;
        case 8:
            this.jdoStateManager.providedObjectField(this, index, this.rulesError);
            break;
        case 9:
            this.jdoStateManager.providedObjectField(this, index, this.siteId);
            break;
        case 10:
            this.jdoStateManager.providedStringField(this, index, this.taskName);
            break;
        case 11:
            this.jdoStateManager.providedObjectField(this, index, this.updateDate);
            break;
        case 12:
            this.jdoStateManager.providedObjectField(this, index, this.urlException);
            break;
        case 13:
            this.jdoStateManager.providedObjectField(this, index, this.urlQueueIn);
            break;
        case 14:
            this.jdoStateManager.providedObjectField(this, index, this.urlQueueOut);
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * Plain field-to-field copy from another instance with no StateManager involved; an unknown
     * index throws.
     */
    protected final void jdoCopyField(Crawler_CrawlDataLogTable obj, int index)
    {
        switch (index)
        {
        case 0:
            this.createDate = obj.createDate;
            break;
        case 1:
            this.dataCount = obj.dataCount;
            break;
        case 2:
            this.deploySuccess = obj.deploySuccess;
            break;
        case 3:
            this.finishDate = obj.finishDate;
            break;
        case 4:
            this.id = obj.id;
            break;
        case 5:
            this.isFinished = obj.isFinished;
            break;
        case 6:
            this.queueName = obj.queueName;
            break;
        case 7:
            this.rate = obj.rate;
            break;
        case 8:
            this.rulesError = obj.rulesError;
            break;
        case 9:
            this.siteId = obj.siteId;
            break;
        case 10:
            this.taskName = obj.taskName;
            break;
        case 11:
            this.updateDate = obj.updateDate;
            break;
        case 12:
            this.urlException = obj.urlException;
            break;
        case 13:
            this.urlQueueIn = obj.urlQueueIn;
            break;
        case 14:
            this.urlQueueOut = obj.urlQueueOut;
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * Both objects must share the same StateManager, or the copy is refused. Fields are copied
     * from the last array entry to the first.
     */
    public void jdoCopyFields(Object obj, int[] fieldNumbers)
    {
        if (this.jdoStateManager == null)
            throw new IllegalStateException("state manager is null");
        if (fieldNumbers == null)
            throw new IllegalStateException("fieldNumbers is null");
        if (!(obj instanceof Crawler_CrawlDataLogTable))
            throw new IllegalArgumentException("object is not an object of type com.evsaro.crawler.model.Crawler_CrawlDataLogTable");
        Crawler_CrawlDataLogTable other = (Crawler_CrawlDataLogTable)obj;
        if (this.jdoStateManager != other.jdoStateManager)
            throw new IllegalArgumentException("state managers do not match");
        for (int i = fieldNumbers.length - 1; i >= 0; i--)
            jdoCopyField(other, fieldNumbers[i]);
    }

    /**
     * The alphabetical order here defines the field numbers, for example createDate is 0, id is 4
     * and urlQueueOut is 14.
     */
    private static final String[] __jdoFieldNamesInit()
    {
        return new String[] { "createDate", "dataCount", "deploySuccess", "finishDate", "id", "isFinished", "queueName", "rate", "rulesError", "siteId", "taskName", "updateDate", "urlException", "urlQueueIn", "urlQueueOut" };
    }

    /**
     * One type per field name, in the same order, so index 4 is Long for id and index 6 is String
     * for queueName.
     */
    private static final Class[] __jdoFieldTypesInit()
    {
        return new Class[] { ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.Boolean"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.Integer") };
    }

    /**
     * One flag byte per field in the same order; only id's entry differs from the others.
     */
    private static final byte[] __jdoFieldFlagsInit()
    {
        return new byte[] { 21, 21, 21, 21, 24, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21 };
    }

    /**
     * Added to local field numbers by any persistent subclass scheme; 0 here since nothing is
     * inherited.
     */
    protected static int __jdoGetInheritedFieldCount()
    {
        return 0;
    }

    /**
     * Must equal the length of the three field tables and the number of switch cases, which is 15.
     */
    protected static int jdoGetManagedFieldCount() {
        return 15;
    }

    /**
     * Null means no persistence-capable superclass is registered.
     */
    private static Class __jdoPersistenceCapableSuperclassInit()
    {
        return null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static table
     * initialisers can call it without a try block.
     */
    public static Class ___jdo$loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The clone keeps the field values, but its flags and manager are cleared, so it behaves as an
     * unmanaged object whose accessors touch the fields directly.
     */
    private Object jdoSuperClone()
            throws CloneNotSupportedException
    {
        Crawler_CrawlDataLogTable o = (Crawler_CrawlDataLogTable)super.clone();
        o.jdoFlags = 0;
        o.jdoStateManager = null;
        return o;
    }

    /**
     * Reads directly when flags are 0 or less, when the object is unmanaged, or when field 0 is
     * already loaded. Otherwise the StateManager returns the value, with the current field value
     * passed in.
     */
    private static Date jdoGetcreateDate(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 0)))
            return table.createDate;
        return (Date)table.jdoStateManager.getObjectField(table, 0, table.createDate);
    }

    /**
     * Assigns directly when flags are 0 or no manager is attached. Otherwise the manager is given
     * field 0 with the old and new values, so it can record the change.
     */
    private static void jdoSetcreateDate(Crawler_CrawlDataLogTable table, Date createDate)
    {
        if (table.jdoFlags == 0) {
            table.createDate = createDate;
        }
        else if (table.jdoStateManager == null)
        {
            table.createDate = createDate;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 0, table.createDate, createDate);
        }
    }

    /**
     * Same load check as createDate, for field 1.
     */
    private static Integer jdoGetdataCount(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 1)))
            return table.dataCount;
        return (Integer)table.jdoStateManager.getObjectField(table, 1, table.dataCount);
    }

    /**
     * Same write routing as createDate, for field 1.
     */
    private static void jdoSetdataCount(Crawler_CrawlDataLogTable table, Integer dataCount)
    {
        if (table.jdoFlags == 0) {
            table.dataCount = dataCount;
        }
        else if (table.jdoStateManager == null)
        {
            table.dataCount = dataCount;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 1, table.dataCount, dataCount);
        }
    }

    /**
     * Load check for field 2.
     */
    private static Integer jdoGetdeploySuccess(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 2)))
            return table.deploySuccess;
        return (Integer)table.jdoStateManager.getObjectField(table, 2, table.deploySuccess);
    }

    /**
     * Write routing for field 2.
     */
    private static void jdoSetdeploySuccess(Crawler_CrawlDataLogTable table, Integer deploySuccess)
    {
        if (table.jdoFlags == 0) {
            table.deploySuccess = deploySuccess;
        }
        else if (table.jdoStateManager == null)
        {
            table.deploySuccess = deploySuccess;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 2, table.deploySuccess, deploySuccess);
        }
    }

    /**
     * Load check for field 3.
     */
    private static Date jdoGetfinishDate(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 3)))
            return table.finishDate;
        return (Date)table.jdoStateManager.getObjectField(table, 3, table.finishDate);
    }

    /**
     * Write routing for field 3.
     */
    private static void jdoSetfinishDate(Crawler_CrawlDataLogTable table, Date finishDate)
    {
        if (table.jdoFlags == 0) {
            table.finishDate = finishDate;
        }
        else if (table.jdoStateManager == null)
        {
            table.finishDate = finishDate;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 3, table.finishDate, finishDate);
        }
    }

    /**
     * Unlike the other getters, this one ignores flags and the loaded state, so the key is always
     * read from the field.
     */
    private static Long jdoGetid(Crawler_CrawlDataLogTable table)
    {
        return table.id;
    }

    /**
     * Ignores jdoFlags: any attached manager sees the change to field 4, even when the flags would
     * let other setters bypass it.
     */
    private static void jdoSetid(Crawler_CrawlDataLogTable table, Long id)
    {
        if (table.jdoStateManager == null) {
            table.id = id;
        }
        else {
            table.jdoStateManager.setObjectField(table, 4, table.id, id);
        }
    }

    /**
     * Load check for field 5.
     */
    private static Boolean jdoGetisFinished(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 5)))
            return table.isFinished;
        return (Boolean)table.jdoStateManager.getObjectField(table, 5, table.isFinished);
    }

    /**
     * Write routing for field 5.
     */
    private static void jdoSetisFinished(Crawler_CrawlDataLogTable table, Boolean isFinished)
    {
        if (table.jdoFlags == 0) {
            table.isFinished = isFinished;
        }
        else if (table.jdoStateManager == null)
        {
            table.isFinished = isFinished;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 5, table.isFinished, isFinished);
        }
    }

    /**
     * String fields use getStringField instead of an Object fetch plus cast; here for field 6.
     */
    private static String jdoGetqueueName(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 6)))
            return table.queueName;
        return table.jdoStateManager.getStringField(table, 6, table.queueName);
    }

    /**
     * String fields use setStringField; here for field 6.
     */
    private static void jdoSetqueueName(Crawler_CrawlDataLogTable table, String queueName)
    {
        if (table.jdoFlags == 0) {
            table.queueName = queueName;
        }
        else if (table.jdoStateManager == null)
        {
            table.queueName = queueName;
        }
        else
        {
            table.jdoStateManager.setStringField(table, 6, table.queueName, queueName);
        }
    }

    /**
     * String load path for field 7.
     */
    private static String jdoGetrate(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 7)))
            return table.rate;
        return table.jdoStateManager.getStringField(table, 7, table.rate);
    }

    /**
     * String write path for field 7.
     */
    private static void jdoSetrate(Crawler_CrawlDataLogTable table, String rate)
    {
        if (table.jdoFlags == 0) {
            table.rate = rate;
        }
        else if (table.jdoStateManager == null)
        {
            table.rate = rate;
        }
        else
        {
            table.jdoStateManager.setStringField(table, 7, table.rate, rate);
        }
    }

    /**
     * Load check for field 8.
     */
    private static Integer jdoGetrulesError(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 8)))
            return table.rulesError;
        return (Integer)table.jdoStateManager.getObjectField(table, 8, table.rulesError);
    }

    /**
     * Write routing for field 8.
     */
    private static void jdoSetrulesError(Crawler_CrawlDataLogTable table, Integer rulesError)
    {
        if (table.jdoFlags == 0) {
            table.rulesError = rulesError;
        }
        else if (table.jdoStateManager == null)
        {
            table.rulesError = rulesError;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 8, table.rulesError, rulesError);
        }
    }

    /**
     * Load check for field 9.
     */
    private static Long jdoGetsiteId(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 9)))
            return table.siteId;
        return (Long)table.jdoStateManager.getObjectField(table, 9, table.siteId);
    }

    /**
     * Write routing for field 9.
     */
    private static void jdoSetsiteId(Crawler_CrawlDataLogTable table, Long siteId)
    {
        if (table.jdoFlags == 0) {
            table.siteId = siteId;
        }
        else if (table.jdoStateManager == null)
        {
            table.siteId = siteId;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 9, table.siteId, siteId);
        }
    }

    /**
     * String load path for field 10.
     */
    private static String jdoGettaskName(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 10)))
            return table.taskName;
        return table.jdoStateManager.getStringField(table, 10, table.taskName);
    }

    /**
     * String write path for field 10.
     */
    private static void jdoSettaskName(Crawler_CrawlDataLogTable table, String taskName)
    {
        if (table.jdoFlags == 0) {
            table.taskName = taskName;
        }
        else if (table.jdoStateManager == null)
        {
            table.taskName = taskName;
        }
        else
        {
            table.jdoStateManager.setStringField(table, 10, table.taskName, taskName);
        }
    }

    /**
     * Load check for field 11.
     */
    private static Date jdoGetupdateDate(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 11)))
            return table.updateDate;
        return (Date)table.jdoStateManager.getObjectField(table, 11, table.updateDate);
    }

    /**
     * Write routing for field 11.
     */
    private static void jdoSetupdateDate(Crawler_CrawlDataLogTable table, Date updateDate)
    {
        if (table.jdoFlags == 0) {
            table.updateDate = updateDate;
        }
        else if (table.jdoStateManager == null)
        {
            table.updateDate = updateDate;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 11, table.updateDate, updateDate);
        }
    }

    /**
     * Load check for field 12.
     */
    private static Integer jdoGeturlException(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 12)))
            return table.urlException;
        return (Integer)table.jdoStateManager.getObjectField(table, 12, table.urlException);
    }

    /**
     * Write routing for field 12.
     */
    private static void jdoSeturlException(Crawler_CrawlDataLogTable table, Integer urlException)
    {
        if (table.jdoFlags == 0) {
            table.urlException = urlException;
        }
        else if (table.jdoStateManager == null)
        {
            table.urlException = urlException;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 12, table.urlException, urlException);
        }
    }

    /**
     * Load check for field 13.
     */
    private static Integer jdoGeturlQueueIn(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 13)))
            return table.urlQueueIn;
        return (Integer)table.jdoStateManager.getObjectField(table, 13, table.urlQueueIn);
    }

    /**
     * Write routing for field 13.
     */
    private static void jdoSeturlQueueIn(Crawler_CrawlDataLogTable table, Integer urlQueueIn)
    {
        if (table.jdoFlags == 0) {
            table.urlQueueIn = urlQueueIn;
        }
        else if (table.jdoStateManager == null)
        {
            table.urlQueueIn = urlQueueIn;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 13, table.urlQueueIn, urlQueueIn);
        }
    }

    /**
     * Load check for field 14, the highest field number.
     */
    private static Integer jdoGeturlQueueOut(Crawler_CrawlDataLogTable table)
    {
        if ((table.jdoFlags <= 0) || (table.jdoStateManager == null) || (table.jdoStateManager.isLoaded(table, 14)))
            return table.urlQueueOut;
        return (Integer)table.jdoStateManager.getObjectField(table, 14, table.urlQueueOut);
    }

    /**
     * Write routing for field 14; it follows the same flag-then-manager order as the other non-key
     * setters.
     */
    private static void jdoSeturlQueueOut(Crawler_CrawlDataLogTable table, Integer urlQueueOut)
    {
        if (table.jdoFlags == 0) {
            table.urlQueueOut = urlQueueOut;
        }
        else if (table.jdoStateManager == null)
        {
            table.urlQueueOut = urlQueueOut;
        }
        else
        {
            table.jdoStateManager.setObjectField(table, 14, table.urlQueueOut, urlQueueOut);
        }
    }
}
