<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<!DOCTYPE html>
<html>
<head><title>Card content</title></head>
<body>
<table data-card-type="<c:out value='${cardType}' />">
	<tr><th>Card type</th><td><c:out value="${cardBean.cardType}" /></td></tr>
	<tr><th>Card number</th><td><c:out value="${cardBean.cardNum}" /></td></tr>
	<tr><th>Status</th><td><c:out value="${cardBean.status}" /></td></tr>
	<tr><th>Owner</th><td><c:out value="${cardBean.cardOwner}" /> <c:out value="${cardBean.cardOwnerLastName}" /></td></tr>
	<tr><th>Certificate</th><td><c:out value="${cardBean.certTypeName}" /> <c:out value="${cardBean.certNo}" /></td></tr>
	<tr><th>Issued</th><td><c:out value="${cardBean.issueTime}" /></td></tr>
	<tr><th>Valid until</th><td><c:out value="${cardBean.validDatel}" /></td></tr>
	<c:if test="${not empty cardBean.building}"><tr><th>Building</th><td><c:out value="${cardBean.building}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.floor}"><tr><th>Floor</th><td><c:out value="${cardBean.floor}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.room}"><tr><th>Room</th><td><c:out value="${cardBean.room}" /> <c:out value="${cardBean.roomType}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.grp}"><tr><th>Areas</th><td>${fn:replace(fn:escapeXml(cardBean.grp), '&lt;br&gt;', '<br>')}</td></tr></c:if>
	<c:if test="${not empty cardBean.startTime}"><tr><th>Start time</th><td><c:out value="${cardBean.startTime}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.endTime}"><tr><th>End time</th><td><c:out value="${cardBean.endTime}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.settingTime}"><tr><th>Setting time</th><td><c:out value="${cardBean.settingTime}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.falseLockAlarm}"><tr><th>False lock alarm</th><td><c:out value="${cardBean.falseLockAlarm}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.count}"><tr><th>Count</th><td><c:out value="${cardBean.count}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.normallyOpenedLock}"><tr><th>Normally opened lock</th><td><c:out value="${cardBean.normallyOpenedLock}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.antiLockIn}"><tr><th>Anti lock-in</th><td><c:out value="${cardBean.antiLockIn}" /></td></tr></c:if>
	<c:if test="${not empty cardBean.lossCardNumber}"><tr><th>Lost card</th><td><c:out value="${cardBean.lossCardNumber}" /> <c:out value="${cardBean.lossCardName}" /> <c:out value="${cardBean.lossCardInfo}" /></td></tr></c:if>
</table>
</body>
</html>
