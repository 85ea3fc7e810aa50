/*
 * Registers eight entity classes with one DBFlow database definition and fixes that database's
 * settings: its name, schema version, feature flags and the open helper used to create it. The
 * constructor first records this definition as the owner of every entity's table in the holder. It
 * then fills three inherited registries for each entity: the model list, a map from table name to
 * class, and a map from class to its adapter. Every getter below returns a constant, so nothing
 * here changes after construction.
 */
package com.raizlabs.android.dbflow.config;

import com.telrolia.jsyIM.entitys.CacheGroupEntity;
import com.telrolia.jsyIM.entitys.CacheGroupEntity_Adapter;
import com.telrolia.jsyIM.entitys.CacheMemberEntity;
import com.telrolia.jsyIM.entitys.CacheMemberEntity_Adapter;
import com.telrolia.jsyIM.entitys.CachePersonEntity;
import com.telrolia.jsyIM.entitys.CachePersonEntity_Adapter;
import com.telrolia.jsyIM.entitys.CacheTribeEntity;
import com.telrolia.jsyIM.entitys.CacheTribeEntity_Adapter;
import com.telrolia.jsyIM.entitys.GroupEntity;
import com.telrolia.jsyIM.entitys.GroupEntity_Adapter;
import com.telrolia.jsyIM.entitys.MemberEntity;
import com.telrolia.jsyIM.entitys.MemberEntity_Adapter;
import com.telrolia.jsyIM.entitys.PersonEntity;
import com.telrolia.jsyIM.entitys.PersonEntity_Adapter;
import com.telrolia.jsyIM.entitys.TribeEntity;
import com.telrolia.jsyIM.entitys.TribeEntity_Adapter;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

/** This is generated code. Please do not modify */
public final class AppDateBasedateBase7_Database extends BaseDatabaseDefinition {

  /**
   * The first pass ties each of the eight tables to this definition in the holder. The second pass
   * goes over the same classes in a different order. For each one it adds the class to the model
   * list and keys it by its simple class name as the table name. It then builds the adapter with
   * the same holder passed in here.
   */
  public AppDateBasedateBase7_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(CacheMemberEntity.class, this);
    holder.putDatabaseForTable(CacheGroupEntity.class, this);
    holder.putDatabaseForTable(PersonEntity.class, this);
    holder.putDatabaseForTable(MemberEntity.class, this);
    holder.putDatabaseForTable(CacheTribeEntity.class, this);
    holder.putDatabaseForTable(GroupEntity.class, this);
    holder.putDatabaseForTable(TribeEntity.class, this);
    holder.putDatabaseForTable(CachePersonEntity.class, this);

    models.add(CacheMemberEntity.class);
    modelTableNames.put("CacheMemberEntity", CacheMemberEntity.class);
    modelAdapters.put(CacheMemberEntity.class, new CacheMemberEntity_Adapter(holder));

    models.add(CacheGroupEntity.class);
    modelTableNames.put("CacheGroupEntity", CacheGroupEntity.class);
    modelAdapters.put(CacheGroupEntity.class, new CacheGroupEntity_Adapter(holder));

    models.add(PersonEntity.class);
    modelTableNames.put("PersonEntity", PersonEntity.class);
    modelAdapters.put(PersonEntity.class, new PersonEntity_Adapter(holder));

    models.add(MemberEntity.class);
    modelTableNames.put("MemberEntity", MemberEntity.class);
    modelAdapters.put(MemberEntity.class, new MemberEntity_Adapter(holder));

    models.add(CacheTribeEntity.class);
    modelTableNames.put("CacheTribeEntity", CacheTribeEntity.class);
    modelAdapters.put(CacheTribeEntity.class, new CacheTribeEntity_Adapter(holder));

    models.add(GroupEntity.class);
    modelTableNames.put("GroupEntity", GroupEntity.class);
    modelAdapters.put(GroupEntity.class, new GroupEntity_Adapter(holder));

    models.add(TribeEntity.class);
    modelTableNames.put("TribeEntity", TribeEntity.class);
    modelAdapters.put(TribeEntity.class, new TribeEntity_Adapter(holder));

    models.add(CachePersonEntity.class);
    modelTableNames.put("CachePersonEntity", CachePersonEntity.class);
    modelAdapters.put(CachePersonEntity.class, new CachePersonEntity_Adapter(holder));

  }

  /**
   * Foreign keys are reported as off, as are backup, consistency checks and in-memory storage
   * below.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  /**
   * 15 is the schema version number this definition reports to the open helper.
   */
  @Override
  public final int getDatabaseVersion() {
    return 15;
  }

  @Override
  public final String getDatabaseName() {
    return "dateBase7";
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  /**
   * A new helper is built on each call, from this definition and the inherited
   * internalHelperListener.
   */
  @Override
  public final OpenHelper createHelper() {
    return new FlowSQLiteOpenHelper(this, internalHelperListener);
  }
}
