/*
 * Serves an admin page that lists video transcode jobs in error status, paged, sorted and
 * searchable, and lets the user resubmit selected assets for proxy regeneration or mark their jobs
 * as ignored. Checkbox selections are kept per page in a session map keyed by page number. Each
 * request merges the current page's selection into that map and flattens it into asset identifiers
 * for the bulk actions. Either action then clears the selections. If the session's token permits
 * it, one page of jobs and a total count are fetched, pagination attributes are set, and the
 * request is forwarded to the JSP, or to the error page when an action failed.
 */
package com.eldanex.web.video.action;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.video.VideoConstants;
import com.eldanex.video.VideoJobRetrievalRequest;
import com.eldanex.video.services.VideoServices;
import com.eldanex.video.transcode.helper.VideoJobDetail;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps no per-request instance state; everything is rebuilt from request parameters and the
 * ALL_SELECTED_ASSETS session attribute.
 */
public class ReSubmitVideoProxyAction extends DispatcherAction {
    private static final Log log = LogFactory.getLog(ReSubmitVideoProxyAction.class);

    public static final String PAGESIZE = "pageSize";
    public static final String TOTAL_PAGES = "totalPages";
    public static final String TOTAL_ASSETS = "totalAssets";
    public static final String PAGE_NUMBER = "originalPageCount";
    public static final String SORT = "sort";
    public static final String SORT_ORDER = "sortOrder";
    /**
     * These three labels equal the literals that the sortOrder parsing in executeAction compares
     * against.
     */
    public static final String ASSET_NAME = "Name";
    public static final String IMPORT_USER = "Imported User";
    public static final String IMPORT_DT = "Imported Date";
    public static final String ALL_SELECTED_ASSETS = "allSelectedAssets";
    public static final String PREV_NAVIGATED_PAGE = "prevNavPage";
    public static final String IS_SEARCH_SET = "isSearchSet";

    @Override
    public void executeAction(HttpServletRequest request, HttpServletResponse response,
            String actionName) throws ServletException, IOException {
        log.debug("executeAction()");
        WebAdminSession adminSession = getWebAdminSession(request);
        // Maps a page number to the asset id strings checked on that page; it is a local copy, and
        // the session attribute is replaced with it near the end.
        Map<Integer, ArrayList<String>> previousSelectedAssets = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> navigatedPageSelectedAssets = new ArrayList<String>();
        HttpSession httpSession = request.getSession();
        getSecurityContext(request);

        SecuritySession session = adminSession.getSession().getSecuritySession();

        List<VideoJobDetail> videoJobList = null;
        List<AssetIdentifier> assetIdentifiersList = null;
        VideoJobRetrievalRequest retrievalRequest = new VideoJobRetrievalRequest();
        String err_msg = null;
        
        String pageSizeFromReq = request.getParameter(PAGESIZE);
        String prevNavigatedPage = request.getParameter(PREV_NAVIGATED_PAGE);
        int pageSize = pageSizeFromReq != null ? Integer.parseInt(pageSizeFromReq) : 10;
        // Selections carry over only when a page size is posted together with a previous page
        // above zero. For example, prevNavPage=2 with selectedAssetIds "a,b" stores 2 -> [a, b].
        // With no selectedAssetIds, page 2's entry is dropped, so unchecking everything on a page
        // forgets that page.
        if (pageSizeFromReq != null && prevNavigatedPage != null && Integer.parseInt(prevNavigatedPage) > 0) {
            previousSelectedAssets.putAll((HashMap<Integer, ArrayList<String>>) httpSession.getAttribute(ALL_SELECTED_ASSETS));
            if (request.getParameterValues("selectedAssetIds") != null) {
                for (AssetIdentifier id : getCurrentPageSelectedAssetIds(request)) {
                    // Empty tokens from the comma split, such as the first one in ",a", are not
                    // kept.
                    if (!StringUtils.isEmpty(id.asString()))
                        navigatedPageSelectedAssets.add(id.asString());
                }
                previousSelectedAssets.put(Integer.parseInt(prevNavigatedPage), navigatedPageSelectedAssets);
            }
            else {
                previousSelectedAssets.remove(Integer.parseInt(prevNavigatedPage));
            }
        }
        else {
            // Any other request, such as a first load, starts with no remembered selections.
            previousSelectedAssets.clear();
            navigatedPageSelectedAssets.clear();
        }

        int startIndex = 0;
        if (null != request.getParameter("pageNumber")) {
            int pageNumber = Integer.parseInt(request.getParameter("pageNumber"));
            // Converts the one-based page number to a zero-based offset: page 3 with pageSize 10
            // gives 30 - 10 = 20.
            startIndex = (pageNumber * pageSize) - pageSize;
        }
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

        // The flattened list covers every remembered page, so both actions apply to selections
        // made on pages other than the current one.
        assetIdentifiersList = getAllSelectedAssetIds(previousSelectedAssets);

        String reSubmitRequest = request.getParameter("reSubmitVideoTranscode");
        // Runs only when the flag parameter equals its own name, ignoring case, and at least one
        // asset is selected.
        if (reSubmitRequest != null && "reSubmitVideoTranscode".equalsIgnoreCase(reSubmitRequest) && !assetIdentifiersList.isEmpty()) {
            try {
                BulkAssetResult result = VideoServices.getInstance().regenerateVideoProxies(assetIdentifiersList, session);
                // Codes 0, 1 and 2 map to full success, partial success and total failure; any
                // other code sets no message.
                if (result.getResultCode() == 0) {
                    request.setAttribute("infoMsgs", "Submitted Assets for Retranscode");
                } else if (result.getResultCode() == 1) {
                    request.setAttribute("infoMsgs", "Some Assets could not be submitted for Restrancode");
                } else if (result.getResultCode() == 2) {
                    request.setAttribute("errMsgs", "None of the Assets could be submitted for Retranscoding");
                }
            } catch (BaseTeamsException e) {
                log.warn("ReSubmitVideoProxyAction::executeAction: BaseTeamsException caught while submitting assets for regenerating proxies: " + e.getMessage());
                err_msg = "Could not submit Assets for retranscoding.";
                request.setAttribute("errMsgs", err_msg);
            } finally {
                // Runs whether or not the call succeeded, so the same assets are not sent again on
                // the next request; the emptied map is what gets stored in the session.
                request.setAttribute("selectedAssetIds", null);
                previousSelectedAssets.clear();
                navigatedPageSelectedAssets.clear();
            }
        }

        String updateVideoStatus = request.getParameter("updateVideoStatus");
        if (updateVideoStatus != null && "updateVideoStatus".equalsIgnoreCase(updateVideoStatus) && !assetIdentifiersList.isEmpty()) {
            try {
                VideoServices.getInstance().updateTranscodeJobStatus(assetIdentifiersList, VideoConstants.VideoTranscodeStatus.IGNORE, session);
                request.setAttribute("infoMsgs", "Ignoring Failed Asset Transcode Jobs");
            } catch (BaseTeamsException e) {
                log.warn("ReSubmitVideoProxyAction::executeAction: BaseTeamsException caught while updating status of failed asset transcode jobs: " + e.getMessage());
                // Unlike the resubmit failure, this sets no errMsgs attribute; err_msg alone sends
                // the request to the error page below.
                err_msg = "Unable to update the status of failed asset transcode jobs";
            } finally {
                request.setAttribute("selectedAssetIds", null);
                previousSelectedAssets.clear();
                navigatedPageSelectedAssets.clear();
            }
        }

        // Holds the cleaned raw parameter; on the normal path it is overwritten with the parsed
        // int further down, and it stays as it is only when the error page is shown.
        request.setAttribute("pageSize", cleaner.clean(pageSizeFromReq));

        // Without permission, videoJobList stays null and only the selection handling above takes
        // effect.
        if (isAllowedToRegenerateVideoProxies(session)) {
            try {
                String searchCriteria = request.getParameter("criteriaselector");
                String searchValue = request.getParameter("searchstring");
                String sortOrder = request.getParameter("sortOrder");

                // Only jobs in ERROR status are listed.
                retrievalRequest.setStatus(VideoConstants.VideoTranscodeStatus.ERROR);
                if (sortOrder != null) {
                    // sortOrder has the form "column|order". For example, "Imported Date|1" gives
                    // IMPORT_DT and DESC. A column or order that matches none of the cases leaves
                    // that setting untouched here.
                    String sortBy = sortOrder.substring(0, sortOrder.indexOf('|'));
                    String order = sortOrder.substring(sortOrder.indexOf('|') + 1, sortOrder.length());
                    if (sortBy.equalsIgnoreCase("Name")) {
                        retrievalRequest.setSortCriteria(VideoJobRetrievalRequest.CriteriaType.ASSET_NAME);
                    } else if (sortBy.equalsIgnoreCase("Imported User")) {
                        retrievalRequest.setSortCriteria(VideoJobRetrievalRequest.CriteriaType.IMPORT_USER);
                    } else if (sortBy.equalsIgnoreCase("Imported Date")) {
                        retrievalRequest.setSortCriteria(VideoJobRetrievalRequest.CriteriaType.IMPORT_DT);
                    }
                    if (order.equalsIgnoreCase("0")) {
                        retrievalRequest.setSortOrder(VideoJobRetrievalRequest.SortOrder.ASC);
                    } else if (order.equalsIgnoreCase("1")) {
                        retrievalRequest.setSortOrder(VideoJobRetrievalRequest.SortOrder.DESC);
                    }
                    // Echoes the parsed sort back for the JSP, passed through the XSS cleaner.
                    request.setAttribute("sortOrder", cleaner.clean(sortBy + "|" + order));
                } else {
                    retrievalRequest.setSortOrder(VideoJobRetrievalRequest.SortOrder.ASC);
                    retrievalRequest.setSortCriteria(VideoJobRetrievalRequest.CriteriaType.ASSET_NAME);
                }
                if (searchCriteria != null) {
                    // Criteria are matched against the enum constant names ASSET_NAME and
                    // IMPORT_USER, not against the display labels used for sorting.
                    if (searchCriteria.equalsIgnoreCase(VideoJobRetrievalRequest.CriteriaType.ASSET_NAME.name())) {
                        retrievalRequest.setSearchCriteria(VideoJobRetrievalRequest.CriteriaType.ASSET_NAME);
                    } else if (searchCriteria.equalsIgnoreCase(VideoJobRetrievalRequest.CriteriaType.IMPORT_USER.name())) {
                        retrievalRequest.setSearchCriteria(VideoJobRetrievalRequest.CriteriaType.IMPORT_USER);
                    }
                    request.setAttribute("criteriaselector", retrievalRequest.getSearchCriteria().name());
                }
                // A blank search string is ignored; otherwise it is trimmed before being stored
                // and echoed.
                if (searchValue != null && StringUtils.isNotBlank(searchValue)) {
                    retrievalRequest.setSearchCriteriaValue(searchValue.trim());
                    request.setAttribute("searchUserField", cleaner.clean(retrievalRequest.getSearchCriteriaValue()));
                    request.setAttribute(IS_SEARCH_SET, retrievalRequest.getSearchCriteriaValue());
                }

                // Fetches only one page: pageSize jobs starting at startIndex.
                videoJobList = VideoServices.getInstance().retrieveVideoJobsByStatus(retrievalRequest, startIndex, pageSize, session);

                if (videoJobList == null) {
                    videoJobList = new ArrayList<VideoJobDetail>();
                }

                // Adds the count and page attributes; the list itself is returned unchanged.
                videoJobList = updateRequestData(request, videoJobList, retrievalRequest, session);
            } catch (BaseTeamsException e) {
                // The failure is only logged and the page still renders, with videoJobList null if
                // the retrieval call itself threw.
                LogUtils.logException(e);
            }
        }

        if (err_msg != null) {
            setErrorMessage(request, err_msg);
            forwardToJsp("error", request, response);
            return;
        }

        // Keep the selected assets across navigated pages
        httpSession.setAttribute(ALL_SELECTED_ASSETS, previousSelectedAssets);
        // The parsed size, 10 when the parameter is absent, replaces the cleaned string set
        // earlier.
        request.setAttribute("pageSize", pageSize);

        request.setAttribute("currentPageVideoAssets", videoJobList);
        forwardToJsp("ReSubmitVideoTranscodeJSP", request, response);
        log.debug("<<executeAction()");
    }

    /**
     * Method to update all Pagination data
     *
     * @param request
     * @param videoJobStatusList
     * @param retrievalRequest
     * @param session
     * @return the given video job list
     */
    private List<VideoJobDetail> updateRequestData(HttpServletRequest request, List<VideoJobDetail> videoJobStatusList, VideoJobRetrievalRequest retrievalRequest,
            SecuritySession session) {
        // Page length for the page count comes from noOfItems, not from pageSize, and falls back
        // to 10 when absent or not numeric.
        int defaultRange = 10;
        int pageLength = 0;
        if (request.getParameter("noOfItems") != null) {
            try {
                pageLength = Integer.parseInt(request.getParameter("noOfItems"));
            } catch (NumberFormatException e) {
                log.debug("Caught NumberFormatException in updateRequestData(), taking default page length");
                pageLength = defaultRange;
            }
        } else {
            pageLength = defaultRange;
        }

        int totalAssets = 0;
        try {
            // If counting fails, totalAssets stays 0, which yields one page.
            totalAssets = VideoServices.getInstance().retrieveVideoJobsByStatusCount(retrievalRequest, session);
        } catch (BaseTeamsException bte) {
            LogUtils.logException(bte);
        }

        int totalPages = getTotalPageCount(pageLength, totalAssets);
        Integer currentPageNumber;
        if (request.getParameter("pageNumber") != null && !"".equalsIgnoreCase(request.getParameter("pageNumber"))) {
            currentPageNumber = Integer.parseInt(request.getParameter("pageNumber"));
        }
        else {
            currentPageNumber = 1;
        }

        // When everything fits on one page, the requested page is ignored. For example, 7 assets
        // with a length of 10 reports page 1 even if pageNumber was 3.
        if (totalAssets < pageLength) {
            currentPageNumber = 1;
        }

        request.setAttribute("noOfItems", pageLength);
        request.setAttribute("pageNumber", currentPageNumber);
        request.setAttribute(TOTAL_ASSETS, totalAssets);
        request.setAttribute(TOTAL_PAGES, totalPages);
        log.debug("<<updateRequestData()");
        return videoJobStatusList;
    }

    /**
     * Computes the total page count
     *
     * @param defaultSize
     * @param totalUsers
     * @return the number of pages
     */
    private int getTotalPageCount(int defaultSize, int totalUsers) {
        log.debug(">>getTotalPageCount()");
        int totalPages;

        // Ceiling division. Totals up to the page size, including 0, give 1 page; 30 items at 10
        // give 3 pages; 25 items give 25 / 10 = 2 plus 1 for the remainder, so 3.
        if (defaultSize >= totalUsers) {
            totalPages = 1;
        }
        else if (totalUsers % defaultSize == 0) {
            totalPages = (totalUsers / defaultSize);
        }
        else {
            totalPages = (totalUsers / defaultSize) + 1;
        }
        log.debug("<<getTotalPageCount()");
        return totalPages;
    }

    /**
     * Method to get the asset identifiers selected on the current page
     *
     * @param request
     * @return the selected asset identifiers
     */
    private List<AssetIdentifier> getCurrentPageSelectedAssetIds(HttpServletRequest request) {
        log.debug(">>getCurrentPageSelectedAssetIds()");
        List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
        // Reads only the first value of the parameter and splits it on commas. Each token becomes
        // an identifier, empty ones included, and the caller filters those out.
        String[] selectedAssetIds = request.getParameter("selectedAssetIds").split(",");
        for (String assetId : selectedAssetIds) {
            assetIdentifiersList.add(new AssetIdentifier(assetId));
        }
        log.debug("<<getCurrentPageSelectedAssetIds()");
        return assetIdentifiersList;
    }

    private List<AssetIdentifier> getAllSelectedAssetIds(Map<Integer, ArrayList<String>> previousSelectedAssets) {
        log.debug(">>getAllSelectedAssetIds()");
        List<AssetIdentifier> assetIdentifiersList = new ArrayList<AssetIdentifier>();
        List<String> assetIdList = new ArrayList<String>();
        if (previousSelectedAssets != null && !previousSelectedAssets.isEmpty()) {
            // Pages are visited in HashMap order, not page order, and an id selected on two pages
            // appears twice.
            for (Integer pageNumber : previousSelectedAssets.keySet()) {
                assetIdList.addAll(previousSelectedAssets.get(pageNumber));
            }
            for (String assetId : assetIdList) {
                assetIdentifiersList.add(new AssetIdentifier(assetId));
            }
        }
        log.debug("<<getAllSelectedAssetIds()");
        return assetIdentifiersList;
    }

    private boolean isAllowedToRegenerateVideoProxies(SecuritySession session) {
        // Permission is granted unless the session's token is restricted for viewing this utility.
        boolean allow = !Common.isTokenRestricted(session, "UTILITIES(REGENERATE_VIDEO_PROXIES):VIEW");
        return allow;
    }
}
