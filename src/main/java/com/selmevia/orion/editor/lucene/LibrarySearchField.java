/*
 * Translates library search clauses written with q_library_ prefixes into clauses on internal
 * index fields. isValidSearchField accepts a clause that starts with any of the sixteen prefixes.
 * getInternalSearchClause rewrites clauses for six of them (owner, batch, commit, status, public
 * access and type) and returns null for the rest. cleanRedundantSearchTerms removes six fields
 * entirely from a term list when they occur more than once. A null clause, list or list element
 * causes NullPointerException.
 */
package com.selmevia.orion.editor.lucene;

import static com.selmevia.orion.editor.lucene.SolrRepositorySearcher.cleanCollectionId;

import com.selmevia.orion.editor.domain.MediaVo;
import com.selmevia.orion.editor.domain.Template.entityType;
import com.selmevia.orion.editor.support.SearchDAO.INTERNAL;

import java.util.ArrayList;
import java.util.List;

public class LibrarySearchField {

    public static final String SEARCH_BY_OWNER = "q_library_owner";
    public static final String SEARCH_BY_BATCH = "q_library_batch";
    public static final String SEARCH_BY_LABEL = "q_library_label";
    public static final String SEARCH_BY_LABEL_STARRED = "q_library_star";    
    public static final String SEARCH_BY_COMMIT = "q_library_commit";
    public static final String SEARCH_BY_STATUS = "q_library_status";
    public static final String SEARCH_BY_MEDIA_ACCESS = "q_library_public";
    public static final String SEARCH_BY_MEDIA_LINK_STATUS = "q_library_orphanM";
    public static final String SEARCH_BY_RECORD_LINK_STATUS = "q_library_orphanR";
    public static final String SEARCH_BY_TYPE = "q_library_type";
    
    public static final String SEARCH_BY_MEDIA_SRC_AVAILABILITY = "q_library_hasSource";
    public static final String SEARCH_BY_MEDIA_SUPPL_AVAILABILITY = "q_library_hasSuppl";
    public static final String SEARCH_BY_SRC_STATUS = "q_library_sourceStatus";
    public static final String SEARCH_BY_SUPPL_STATUS = "q_library_supplStatus";
    
    public static final String SEARCH_BY_RESTRICTION_OPTION = "q_library_restrictionOption";
    public static final String SEARCH_BY_PERMITTED_USER = "q_library_permittedUser";
    

    /**
     * A prefix test only: no value is checked, so the bare prefix passes, and so does
     * "q_library_ownerX:1".
     */
    public static boolean isValidSearchField(String searchClause) {
        if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_LABEL) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_LABEL_STARRED) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_COMMIT) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_STATUS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_ACCESS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_TYPE) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_OWNER) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_BATCH) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_LINK_STATUS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_RECORD_LINK_STATUS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_SRC_AVAILABILITY) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_SUPPL_AVAILABILITY) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_SRC_STATUS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_SUPPL_STATUS) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_RESTRICTION_OPTION) ||
                searchClause.startsWith(LibrarySearchField.SEARCH_BY_PERMITTED_USER)) {
            return true;
        }
                
        return false;
    }

    public static String getInternalSearchClause(String searchClause) {
        if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_OWNER)) {
            // The value runs from after the first colon to the first " AND", or failing that the
            // first " OR", or else to the end; with no colon, indexOf gives -1 and the value
            // starts at 0. Example: "q_library_owner:u1 AND x" becomes "(<media creator>:(u1)
            // <record creator>:(u1)) AND x". With "q_library_owner:a OR b AND c" the value is "a
            // OR b", because " AND" is searched first.
            int indexOfValueStart = searchClause.indexOf(":") + 1;
            int indexOfValueEnd = searchClause.indexOf(" AND", indexOfValueStart);
            if (indexOfValueEnd < 0) {
                indexOfValueEnd = searchClause.indexOf(" OR", indexOfValueStart);
            }
            if (indexOfValueEnd > 0) {
                // The remainder from the connector onward is appended unchanged, so only the first
                // value is expanded.
                return "(" + INTERNAL._MEDIA_CREATED_BY.toString() + ":(" + searchClause.substring(indexOfValueStart, indexOfValueEnd) + ") " +
                    INTERNAL._RECORD_CREATED_BY.toString() + ":(" + searchClause.substring(indexOfValueStart, indexOfValueEnd) + ")) " + searchClause.substring(indexOfValueEnd);
            } else {
                return "(" + INTERNAL._MEDIA_CREATED_BY.toString() + ":(" + searchClause.substring(indexOfValueStart) + ") " +
                    INTERNAL._RECORD_CREATED_BY.toString() + ":(" + searchClause.substring(indexOfValueStart) + "))";
            }
        
        } else if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_BATCH)) {
            // Same parsing as the owner case, with the record batch field placed before the media
            // batch field.
            int indexOfValueStart = searchClause.indexOf(":") + 1;
            int indexOfValueEnd = searchClause.indexOf(" AND", indexOfValueStart);
            if (indexOfValueEnd < 0) {
                indexOfValueEnd = searchClause.indexOf(" OR", indexOfValueStart);
            }
            if (indexOfValueEnd > 0) {
                return "(" + INTERNAL._RECORD_BATCHID.toString() + ":(" + searchClause.substring(indexOfValueStart, indexOfValueEnd) + ") " +
                    INTERNAL._MEDIA_BATCHID.toString() + ":(" + searchClause.substring(indexOfValueStart, indexOfValueEnd) + ")) " + searchClause.substring(indexOfValueEnd);
            } else {
                return "(" + INTERNAL._RECORD_BATCHID.toString() + ":(" + searchClause.substring(indexOfValueStart) + ") " +
                INTERNAL._MEDIA_BATCHID.toString() + ":(" + searchClause.substring(indexOfValueStart) + "))";
            }
        
        } else if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_COMMIT)) {
            // replaceFirst treats the prefix as a regular expression; it holds no special
            // characters, so only the literal prefix text is replaced.
            return searchClause.replaceFirst(LibrarySearchField.SEARCH_BY_COMMIT, INTERNAL._COMMIT.toString());
            
        } else if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_STATUS)) {
            // Skips the prefix plus one separator character, so the clause needs at least one
            // character after the prefix. status is everything after that: "q_library_status:1"
            // gives "1", but "q_library_status:1 AND x" gives "1 AND x" and takes the second
            // branch.
            String status = searchClause.substring(LibrarySearchField.SEARCH_BY_STATUS.length() + 1);
            String statusClause = searchClause.replaceFirst(LibrarySearchField.SEARCH_BY_STATUS, INTERNAL._STATUS.toString());
            
            // For "1" the result is " (<status>:1 AND (<collection>:<cleaned DEFAULT~0~0> OR
            // (<type>:InscribeMedia AND <media status>:1))) ".
            if (status.equals("1")) {
                return new StringBuilder(" (")
                    .append(statusClause)
                    .append(" AND (")
                    .append(INTERNAL._COLLECTION.toString())
                    .append(":")
                    .append(cleanCollectionId("DEFAULT~0~0")).append(" ")
                    .append("OR (")
                    .append(INTERNAL._TYPE.toString())
                    .append(":")
                    .append(entityType.InscribeMedia.toString())
                    .append(" AND ")
                    .append(INTERNAL._MEDIA_STATUS.toString())
                    .append(":").append(status)
                    .append(")))")    // accounts for the additional "(" after AND clause
                    .append(" ")
                    .toString();
            } else {
                // For any other value v the result is " (<status>:v <media status>:v
                // (-<collection>:<cleaned DEFAULT~0~0> AND (<type>:(<Record> <Media>)))) "; the
                // four groups opened are closed by the four parentheses at the end.
                return new StringBuilder(" (")
                .append(statusClause)
                .append(" ")
                .append(INTERNAL._MEDIA_STATUS.toString())
                .append(":").append(status)
                .append(" (-")
                .append(INTERNAL._COLLECTION.toString())
                .append(":")
                .append(cleanCollectionId("DEFAULT~0~0"))
                .append(" AND (")
                .append(INTERNAL._TYPE.toString())
                .append(":(")
                .append(entityType.Record.toString())
                .append(" ")
                .append(entityType.Media.toString())
                .append(")))) ")
                .toString();
            }
            
        } else if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_ACCESS)) {
            // replace changes every occurrence: "q_library_public:1" ends as "<is public>:1*",
            // while a ":10" in the clause would become ":1*0".
            if (searchClause.indexOf(":1") > 0) {
                searchClause = searchClause.replace(":1", ":1*");
            }
            searchClause = searchClause.replaceFirst(LibrarySearchField.SEARCH_BY_MEDIA_ACCESS, MediaVo.INDEX_FIELD.IS_PUBLIC.toString());
            return searchClause;
        
        } else if (searchClause.startsWith(LibrarySearchField.SEARCH_BY_TYPE)) {
            // Codes are tested in this order and the first one found wins: B gives media type 7, A
            // gives 2, V gives 3 and Mi gives 5. ":Mi" must be tested before ":M" because any
            // clause containing ":Mi" also contains ":M". R and M give type groups that include
            // InscribeMedia, and an unmatched code returns null.
            if (searchClause.indexOf(":B") > 0) {
                return new StringBuilder(MediaVo.INDEX_FIELD.MEDIA_TYPE.toString()).append(":7 ").toString();
            } else if (searchClause.indexOf(":A") > 0) {
                return new StringBuilder(MediaVo.INDEX_FIELD.MEDIA_TYPE.toString()).append(":2 ").toString();
            } else if (searchClause.indexOf(":V") > 0) {
                return new StringBuilder(MediaVo.INDEX_FIELD.MEDIA_TYPE.toString()).append(":3 ").toString();
            } else if (searchClause.indexOf(":Mi") > 0) {
                return new StringBuilder(MediaVo.INDEX_FIELD.MEDIA_TYPE.toString()).append(":5 ").toString();
            } else if (searchClause.indexOf(":R") > 0) {
                 return INTERNAL._TYPE + ":(" + entityType.InscribeMedia.toString() + " " + entityType.Record.toString() + ")";
            } else if (searchClause.indexOf(":M") > 0) {
                 return INTERNAL._TYPE + ":(" + entityType.InscribeMedia.toString() + " " + entityType.Media.toString() + ")";
             }
            
            return null;
        }
        
        
        // Label, starred, link status, availability, source and supplement status, restriction and
        // permitted-user clauses all end here, even though isValidSearchField accepts them.
        return null;
    }


    /**
     * Only status, commit, public access, media link, record link and starred fields are limited;
     * owner, batch, type and the rest pass through. The first pass counts each field and lists its
     * repeats after the first. The second pass lists every occurrence of any field counted more
     * than once, so such a field is dropped completely. Example: [status:1, status:2, owner:u1]
     * counts status twice and leaves [owner:u1].
     */
    public static void cleanRedundantSearchTerms(List<String> searchTerms) {
        List<String> termsToRemove = new ArrayList<String>(); 
        
        int statusFieldCount = 0;
        int commitFieldCount = 0;
        int accessFieldCount = 0;
        int mediaLinkFieldCount = 0;
        int recordLinkFieldCount = 0;
        int starFieldCount = 0;
        // The else-if chain counts each term under at most one field.
        for (String eachTerm : searchTerms) {
            if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_STATUS)) {
                statusFieldCount++;
                if (statusFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_COMMIT)) {
                commitFieldCount++;
                if (commitFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_ACCESS)) {
                accessFieldCount++;
                if (accessFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_LINK_STATUS)) {
                mediaLinkFieldCount++;
                if (mediaLinkFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_RECORD_LINK_STATUS)) {
                recordLinkFieldCount++;
                if (recordLinkFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_LABEL_STARRED)) {
                starFieldCount++;
                if (starFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            }
        }
        
        for (String eachTerm : searchTerms) {
            if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_STATUS)) {
                if (statusFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_COMMIT)) {
                if (commitFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_ACCESS)) {
                if (accessFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_MEDIA_LINK_STATUS)) {
                if (mediaLinkFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_RECORD_LINK_STATUS)) {
                if (recordLinkFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            } else if (eachTerm.startsWith(LibrarySearchField.SEARCH_BY_LABEL_STARRED)) {
                if (starFieldCount > 1) {
                    termsToRemove.add(eachTerm);
                }
            }
        }

        // removeAll matches by equals and also removes equal duplicates, and it needs a modifiable
        // list.
        searchTerms.removeAll(termsToRemove);
    }

}
