-- Schema and seed rows of the security database stand-in (embedded H2 in Oracle mode), run once
-- when the server stand-in first opens it. The web code's own SQL runs against these tables.

-- Administration console: the lock and delete states of the assets, one row per asset whose
-- state changed, written by the asset store (AssetServices.writeStateRow); the locks query reads it.
CREATE TABLE UOIS (UOI_ID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(255), METADATA_STATE VARCHAR(16),
  METADATA_STATE_DT TIMESTAMP, METADATA_STATE_USER_ID VARCHAR(64), CONTENT_STATE VARCHAR(16),
  CONTENT_STATE_DT TIMESTAMP, CONTENT_STATE_USER_ID VARCHAR(64));
CREATE INDEX UOI_CONTENT_METADATA_STATE_I ON UOIS (CONTENT_STATE, METADATA_STATE);

-- Vocabulary administration: the vocabularies (thesauri). A facet is a vocabulary, named by its
-- root node; every node belongs to one facet. A node's path is its name, then its parents' names up
-- to the root, ':' between them. Hierarchy rows link a parent to a child ('NT', in sort order) or a
-- term to a related term ('RT'). The vocabulary service of the stand-in (VocabularyServices) reads and
-- writes these tables; the web code's own SQL reads them. A facet is locked by the user editing it.
CREATE TABLE FACETS (ID NUMBER(10) PRIMARY KEY, ROOT_NODE_ID NUMBER(10) NOT NULL, LOCKED_BY VARCHAR(64));
CREATE TABLE NODES (ID NUMBER(10) PRIMARY KEY, TERM_NAME VARCHAR(255) NOT NULL, PATH VARCHAR(4000) NOT NULL,
  FACET_ID NUMBER(10) NOT NULL, DESCRIPTION VARCHAR(2000), STATUS VARCHAR(32));
CREATE TABLE HIERARCHIES (PARENT_NODE_ID NUMBER(10) NOT NULL, CHILD_NODE_ID NUMBER(10) NOT NULL,
  WORD_RELATION VARCHAR(8) NOT NULL, SORT_ORDER NUMBER(10));
CREATE TABLE NODE_SYNONYMS (NODE_ID NUMBER(10) NOT NULL, TERM_NAME VARCHAR(255) NOT NULL);
CREATE TABLE META_DATA_STATUS (TABLE_COLUMN_NAME VARCHAR(64) NOT NULL, STATUS_CODE VARCHAR(32) NOT NULL);
CREATE SEQUENCE NODE_ID_SEQ START WITH 100;
INSERT INTO META_DATA_STATUS VALUES ('NODES', 'ACTIVE');
INSERT INTO META_DATA_STATUS VALUES ('NODES', 'INACTIVE');
INSERT INTO FACETS VALUES (1, 1, NULL);
INSERT INTO FACETS VALUES (4, 4, NULL);
INSERT INTO NODES VALUES (1, 'Places', 'Places', 1, 'Where the assets were made', 'ACTIVE');
INSERT INTO NODES VALUES (2, 'Harbour', 'Harbour:Places', 1, NULL, 'ACTIVE');
INSERT INTO NODES VALUES (3, 'City', 'City:Places', 1, NULL, 'ACTIVE');
INSERT INTO NODES VALUES (4, 'Boats', 'Boats', 4, NULL, 'ACTIVE');
INSERT INTO HIERARCHIES VALUES (1, 2, 'NT', 1);
INSERT INTO HIERARCHIES VALUES (1, 3, 'NT', 2);
INSERT INTO HIERARCHIES VALUES (2, 4, 'RT', NULL);
INSERT INTO NODE_SYNONYMS VALUES (2, 'Port');
INSERT INTO NODE_SYNONYMS VALUES (2, 'Dock');
